/*
 * Shows a full-screen interstitial built from FlowData passed in the launching intent, and reports
 * its lifecycle through local broadcasts tagged with the caller's identifier. start launches
 * either a class registered in ObjectRegistry or this activity. onCreate reads the extras, binds
 * the title, description, call to action and three images, then sends a show broadcast. Tapping
 * the call to action opens the click target and sends a click broadcast, and every finish sends a
 * dismiss broadcast.
 */
package com.welnodor.sdk.ads.interstitial.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import unnamed.FlowData;
import unnamed.FlowMaterial;
import unnamed.FlowUtils;
import unnamed.ObjectRegistry;

public class FlowInterstitialActivity extends Activity {

    private TextView titleText;
    public ImageView mainImage;
    private ImageView iconImage;
    private TextView descriptionText;
    private TextView ctaText;
    private ImageView closeButton;
    private ImageView coverImage;
    public FlowData flowData;
    private long broadcastIdentifier = -1;

    public static void start(Context context, FlowData data, long identifier) {
        // If the registry holds a class under this key, that class is launched instead of this one
        // and receives the same extras. The cast fails if the registry holds some other kind of
        // object.
        Class<?> activityClass = (Class<?>) ObjectRegistry.getInstance().get("key_flow_interstitial_activity");
        if (activityClass == null) {
            activityClass = FlowInterstitialActivity.class;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("key_flow_data", data);
        intent.putExtra("flow_broadcast_identifier", identifier);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏.
        setContentView(R.layout.flow_interstitial);
        final Intent intent = getIntent();
        if (intent != null) {
            flowData = getIntent().getParcelableExtra("key_flow_data");
            // If the extra is absent, -1 is used, and it is then sent with every broadcast.
            broadcastIdentifier = getIntent().getLongExtra("flow_broadcast_identifier", -1);
        }

        mainImage = findViewById(R.id.flow_interstitial_main_image);
        iconImage = findViewById(R.id.flow_interstitial_icon);
        titleText = findViewById(R.id.flow_interstitial_title_text);
        descriptionText = findViewById(R.id.flow_interstitial_description_text);
        ctaText = findViewById(R.id.flow_interstitial_cta_text);
        closeButton = findViewById(R.id.flow_interstitial_close);
        coverImage = findViewById(R.id.flow_interstitial_cover);

        // Posted so it runs after layout, when getWidth is no longer 0. The height becomes width /
        // 1.91, so an image 1080 px wide gets 565 px (565.4 truncated).
        mainImage.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mainImage.getLayoutParams();
                layoutParams.height = (int) (mainImage.getWidth() / 1.91f);
                mainImage.setLayoutParams(layoutParams);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowInterstitialActivity.this.finish();
            }
        });
        bindData();
        notifyAction("com.amber.action.interstitial.show");
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it inside this app get
     * the intent. The identifier from the launching intent is attached each time.
     */
    public void notifyAction(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("flow_broadcast_identifier", broadcastIdentifier);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }


    @Override
    public void onPause() {
        // Turns off the transition animation when the activity leaves the screen.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    private void bindData() {
        // With no data the activity closes at once. The overridden finish sends a dismiss
        // broadcast, and onCreate then still sends show after it, so receivers see dismiss before
        // show.
        if (flowData == null) {
            finish();
            return;
        }

        FlowMaterial material = FlowUtils.getMaterial(flowData);
        // When no material is found, the text views keep their layout defaults, but the click
        // handler and the images are still bound.
        if (material != null) {

            titleText.setText(material.getTitle());
            descriptionText.setText(material.getDescription());
            ctaText.setText(material.getCallToAction());
        }
        ctaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flowData cannot be null here, because bindData returns early in that case.
                FlowUtils.handleClick(FlowInterstitialActivity.this, flowData.getClickUrl(), flowData.getPackageName());
                notifyAction("com.amber.action.interstitial.click");
            }
        });
        // Glide ties these loads to this activity's lifecycle.
        Glide.with(this).load(flowData.getCoverImageUrl()).into(coverImage);
        Glide.with(this).load(flowData.getIconUrl()).into(iconImage);
        Glide.with(this).load(flowData.getMainImageUrl()).into(mainImage);
    }

    @Override
    public void finish() {
        super.finish();
        notifyAction("com.amber.action.interstitial.dismiss");
    }

}
