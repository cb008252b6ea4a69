/*
 * One promoted app's fields, as read from or written to the ad cache.
 */
package galsavio.photo_group_maker.exitpage;

class AdItem {
    String appLink;
    String appName;
    String iconUrl;
    String localUrl;
    String packageName;
    int version = 0;

    AdItem() {
    }
}
