/*
 * An immutable value for one track, built once from five strings and read through getters; no
 * field is checked, so any of them may be null.
 */
package com.example.newlyricvideoapps.item;

/**
 * One track of the music API's search result.
 */
public class Track {

    private final String track_title;
    private final String artwork_url;
    private final String song_url;
    private final String username;
    private final String duration;

    /**
     * All parameters are strings, so the compiler cannot catch two swapped arguments; callers must
     * keep this order.
     */
    public Track(String track_title, String artwork_url, String song_url, String username, String duration) {
        this.track_title = track_title;
        this.artwork_url = artwork_url;
        this.song_url = song_url;
        this.username = username;
        this.duration = duration;
    }

    public String getTrack_title() {
        return track_title;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public String getSong_url() {
        return song_url;
    }

    public String getUsername() {
        return username;
    }
}
