package com.ixvono.gesicamobile.gitlab.model;

import com.google.gson.annotations.SerializedName;

/**
 * A GitLab project, as listed by the projects API; only the fields the app reads.
 */
public class Project {
	@SerializedName("id")
	private int id;

	@SerializedName("path")
	private String path;

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}
}
