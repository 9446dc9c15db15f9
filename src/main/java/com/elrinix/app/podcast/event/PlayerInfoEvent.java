/*
 * Snapshot of player information: a state code, the Episode and Podcast involved, and timing,
 * error and speed fields, with getters for state, episode, podcast and errorMsg.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;

public class PlayerInfoEvent {

	public int getState(){
		return state;
	}

	public Episode getEpisode(){
		return episode;
	}

	/**
	 * Episode and podcast appear only by id, with the word null when either is absent.
	 */
	@Override
	public String toString() {
		return "PlayerStateEvent{" +
				"state=" + state +
				", duration=" + duration +
				", position=" + position +
				", errorMsg='" + errorMsg + '\'' +
				", speedIndex=" + speedIndex +
                ", episodeId=" + (episode == null ? "null" : episode.getId()) +
                ", podcastId=" + (podcast == null ? "null" : podcast.getId()) +
				'}';
	}
	private Episode episode;
	private int state;
	private long duration;
	private long position;
	private String errorMsg;
	private Podcast podcast;

	private int speedIndex;

    public String getErrorMsg() {
        return errorMsg;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    public PlayerInfoEvent(){

    }

	public PlayerInfoEvent(int state, Episode episode){
		this.state = state;
		this.episode = episode;
	}

	/**
	 * Delegates to the two-argument constructor and then adds the podcast. The timing fields stay
	 * 0 and errorMsg stays null.
	 */
	public PlayerInfoEvent(int state, Episode episode, Podcast podcast){
		this(state, episode);
		this.podcast = podcast;
	}
}
