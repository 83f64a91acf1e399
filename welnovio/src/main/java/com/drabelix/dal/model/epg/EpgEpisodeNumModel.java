/*
 * Mutable bean with no validation: both fields start null, and value is kept as raw text whatever
 * the system says.
 */
package com.drabelix.dal.model.epg;

/**
 * One episode number of an EPG program, in the numbering system it names.
 */
public class EpgEpisodeNumModel {

    private String system;
    private String value;

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
