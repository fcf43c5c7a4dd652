/*
 * URL with named parameters that builds the final query string; unknown JSON properties are
 * ignored when it is deserialized.
 */
package com.ixvono.gesicamobile.data.remote.response;

import com.ixvono.gesicamobile.util.StrUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MobiInfo
{
    public String url;
    public List<Param> params;

    /**
     * Returns url unchanged when params is null or empty; otherwise it appends ?name=value pairs
     * joined by &, with values as they are. Example: url "a", params x=1 and y=2 gives
     * "a?x=1&y=2".
     */
    public String generateUrl()
    {
        if (params == null || params.isEmpty()) return url;

        StringBuilder ps = new StringBuilder();
        ps.append('?');
        for (Param p : params)
        {
            // Any parameter with an empty name aborts the whole build.
            if (StrUtils.isEmpty(p.name))
            {
                throw new RuntimeException("UrlInfo.generateUrl(): Empty parameter name");
            }
            else
            {
                // A length of 1 means only '?' is present, so the first pair gets no leading &.
                if (ps.length() > 1)
                    ps.append('&');

                ps.append(p.name).append('=').append(p.value);
            }
        }

        // With an empty url, only the query part is returned, e.g. "?x=1".
        return !StrUtils.isEmpty(url) ? url + ps.toString() : ps.toString();
    }

    public static class Param
    {
        public String name;
        public String value;

        public Param(String name, String value)
        {
            this.name = name;
            this.value = value;
        }

        public Param() {
        }
    }
}
