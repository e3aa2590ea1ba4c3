/*
 * Describes one audio track by display name, renderer index and its position in a track list.
 */
package com.ixronor.videoplayer.models;

public class AudioTrackModel {

    public String name;
    public int renderIndex;
    public int currentIndexInTracksList;

    /**
     * Takes renderIndex before name, unlike the field order.
     */
    public AudioTrackModel(int renderIndex, String name, int currentIndexInTracksList) {
        this.name = name;
        this.renderIndex = renderIndex;
        this.currentIndexInTracksList = currentIndexInTracksList;
    }
}
