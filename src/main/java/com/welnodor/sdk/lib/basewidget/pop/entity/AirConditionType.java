package com.welnodor.sdk.lib.basewidget.pop.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds an air-condition type as AirConditionTypeMapper returns it.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AirConditionType {
}
