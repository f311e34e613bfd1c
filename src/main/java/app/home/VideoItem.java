/*
 * Plain data holder for one list entry: title, video id, activity code and thumbnail URL.
 */
package app.home;

public class VideoItem {
    public String title;
    public String videoId;
    public String activityCode;
    public String thumbnailUrl;
}
