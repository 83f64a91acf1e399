/*
 * Holds one restriction on a teaser as three strings and sorts it into kinds by substring checks
 * on the content.
 */
package com.drabelix.dal.model.teaser;

import java.io.Serializable;

public class TeaserRestrictionModel implements Serializable {

    private String type;
    private String relationship;
    private String content;

    public TeaserRestrictionModel() {
    }

    public String getContent() {
        return content;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getType() {
        return type;
    }

    public boolean isMVPDContentBlocked() {
        return content != null && content.contains("mvpd://") && "blocked".equals(relationship);
    }

    /**
     * The match may sit anywhere in the content, not only at its start, and null content counts as
     * no restriction.
     */
    public boolean isMvpdRestriction() {
        return content != null && content.contains("mvpd://");
    }

    public boolean isPlusRestriction() {
        return content != null && content.contains("cleeng+");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setType(String type) {
        this.type = type;
    }
}
