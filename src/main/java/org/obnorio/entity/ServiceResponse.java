/*
 * Generic response envelope that holds a status string and a list of result entities of one type.
 */
package org.obnorio.entity;

import java.util.ArrayList;
import java.util.List;

public class ServiceResponse<TEntity> {

    public static final String OK = "ok";
    public static final String FAIL = "fail";
    public static final String INVALID_AUTH_SESSION = "invalid auth session";

    /**
     * Status starts as FAIL and results as an empty list, so a response that nobody fills in
     * reports failure with no results.
     */
    private String status = FAIL;
    private List<TEntity> results = new ArrayList<TEntity>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TEntity> getResults() {
        return results;
    }

    public void setResults(List<TEntity> results) {
        this.results = results;
    }
}
