/*
 * Plain data holder describing one game entry, with public mutable fields and no behavior.
 */
package app.home;

public class GameItem {

    public String activityCode;
    public String title;
    public String imageUrl;
}
