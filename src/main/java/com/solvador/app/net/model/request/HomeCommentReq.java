/*
 * Pages through comments for a profile and pickup place. Its two constructors either start a fresh
 * first page or advance from a page the caller already holds.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.net.model.bean.CommentPage;

public class HomeCommentReq extends RequestBase{
    /**
     * profileNo : string
     * pickupPlaceCode : string
     * page : {"pageNumber":0,"pageSize":0}
     */

    private String profileNo;
    private String pickupPlaceCode;
    private CommentPage page;

    /**
     * Starts at page 1 with 10 items per page, so the first request always fetches the opening
     * batch.
     */
    public HomeCommentReq(String profileNo,String pickupPlaceCode){
        this.profileNo = profileNo ;
        this.pickupPlaceCode = pickupPlaceCode;
        this.page = new CommentPage();
        this.page.setPageNumber(1);
        this.page.setPageSize(10);
    }

    /**
     * Builds the next page rather than reusing the given one. For example, a page of {2, 10}
     * yields {3, 10}. A fresh CommentPage is filled, so this code leaves the caller's page
     * untouched. A null page throws NullPointerException.
     */
    public HomeCommentReq(String profileNo,String pickupPlaceCode,CommentPage page){
        this.profileNo = profileNo ;
        this.pickupPlaceCode = pickupPlaceCode;
        this.page = new CommentPage();
        this.page.setPageNumber(page.getPageNumber()+1);
        this.page.setPageSize(page.getPageSize());
    }

    public String getProfileNo() {
        return profileNo;
    }

    public void setProfileNo(String profileNo) {
        this.profileNo = profileNo;
    }

    public String getPickupPlaceCode() {
        return pickupPlaceCode;
    }

    public void setPickupPlaceCode(String pickupPlaceCode) {
        this.pickupPlaceCode = pickupPlaceCode;
    }

    public CommentPage getPage() {
        return page;
    }

    public void setPage(CommentPage page) {
        this.page = page;
    }

}
