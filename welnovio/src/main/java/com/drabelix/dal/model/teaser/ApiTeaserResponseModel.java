package com.drabelix.dal.model.teaser;

import java.io.Serializable;
import java.util.List;

/**
 * A response that holds the teasers for the entity named by id. The list is kept by reference.
 */
public class ApiTeaserResponseModel implements Serializable {
    private List<ApiTeaserModel> apiTeaserModels;
    private String id;


    public List<ApiTeaserModel> getApiTeaserModels() {
        return apiTeaserModels;
    }
    /**
     * Gets the ID of the requested entity
     * @return Id of the requested entity
     */
    public String getId() {
        return id;
    }
    public void setApiTeaserModels(List<ApiTeaserModel> apiTeaserModels) {
        this.apiTeaserModels = apiTeaserModels;
    }
    public void setId(String id) {
        this.id = id;
    }
}
