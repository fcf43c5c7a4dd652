package com.ixvono.gesicamobile.data.remote.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where the server keeps an attachment: JSON {"link": "/path/of/the/file"}, the path downloaded
 * from the current endpoint. No link means the file is not on the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttachmentInfo {
    @JsonProperty("link")
    String link;

    public boolean found() {
        return link != null && !link.isEmpty();
    }

    public String getLink() {
        return link;
    }
}
