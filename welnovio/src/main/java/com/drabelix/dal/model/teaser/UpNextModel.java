/*
 * Pairs an id with the teaser to show next; the teaser is fixed at construction while the id can
 * be replaced.
 */
package com.drabelix.dal.model.teaser;

import java.io.Serializable;

public class UpNextModel implements Serializable {

    private String id;
    private ApiTeaserModel upNextModel;

    public UpNextModel(String id, ApiTeaserModel upNextModel) {
        this.id = id;
        this.upNextModel = upNextModel;
    }

    public String getId() {
        return this.id;
    }

    public ApiTeaserModel getUpNextModel() {
        return this.upNextModel;
    }

    public void setId(String id) {
        this.id = id;
    }
}
