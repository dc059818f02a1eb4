/*
 * Holds one video entry: author, preview and video addresses, a count called inkNum, like and
 * unlike totals, and the user's like and unlike states. The id, author and preview fields are
 * fixed at construction. The counts and states have setters and can change in place.
 */
package com.belbera.sim.game.cash.data.model;

public class VideoItem {
    private long id;
    private String userName;
    private String userIcon;
    private String previewUrl;
    /**
     * Public with no getter, so callers read and write videoUrl directly.
     */
    public String videoUrl;
    private int inkNum;
    private int likeCount;
    private int unlikeCount;
    /**
     * 1 when the user liked the video.
     */
    public int likeStatus;
    /**
     * Starts at 0, as likeStatus does, because the constructor sets neither state.
     */
    private int unlikeState;

    public VideoItem(long id, String userName, String userIcon, String previewUrl, String videoUrl, int inkNum, int likeCount, int unlikeCount) {
        this.id = id;
        this.userName = userName;
        this.userIcon = userIcon;
        this.previewUrl = previewUrl;
        this.videoUrl = videoUrl;
        this.inkNum = inkNum;
        this.likeCount = likeCount;
        this.unlikeCount = unlikeCount;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getInkNum() {
        return inkNum;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getUnlikeCount() {
        return unlikeCount;
    }

    public void setUnlikeCount(int unlikeCount) {
        this.unlikeCount = unlikeCount;
    }

    /**
     * Reads and writes the public likeStatus field: the accessors say State while the field says
     * Status, but both mean the same int.
     */
    public int getLikeState() {
        return likeStatus;
    }

    public void setLikeState(int likeState) {
        this.likeStatus = likeState;
    }

    public int getUnlikeState() {
        return unlikeState;
    }

    public void setUnlikeState(int unlikeState) {
        this.unlikeState = unlikeState;
    }
}
