/*
 * Wraps a single list of cities, which stays null until set; the getter returns that same stored
 * list.
 */
package com.solvador.app.retrofit.response;

import com.solvador.app.net.model.bean.CitiesBean;

import java.util.List;

public class SearchHotCityResp {

  private List<CitiesBean> searchResults;

  public List<CitiesBean> getSearchResults() {
    return searchResults;
  }

  public void setSearchResults(List<CitiesBean> searchResults) {
    this.searchResults = searchResults;
  }
}
