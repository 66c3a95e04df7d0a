package unnamed;

/**
 * A city as the weather server knows it: its id, name and coordinates.
 */
public class CityInfo {
    public String id;
    public String name;
    public String country;
    public double latitude;
    public double longitude;

    /**
     * False until the city has an id from the server, e.g. a location city that was never located.
     */
    public boolean isValid() {
        return id != null && id.length() > 0;
    }
}
