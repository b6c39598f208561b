/*
 * FAQ tree two levels deep: each category has a title and its children, and each child question
 * has a title and a url.
 */
package com.solvador.app.retrofit.response;

import java.util.List;

import lombok.Data;

/**
 * 常见问题：分类及其下的问题
 */
@Data
public class CommonQuestionResp {
    private List<FaqListBean> faqList;

    @Data
    public static class FaqListBean {
        private String title;
        private List<ChildrenBean> children;

        @Data
        public static class ChildrenBean {
            private String title;
            private String url;
        }
    }
}
