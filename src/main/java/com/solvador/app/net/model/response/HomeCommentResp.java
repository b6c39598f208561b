/*
 * Home-page user reviews: each review carries author, place and time, a list of titled experience
 * texts and a list of small and large image URL pairs. hasImg and getShowImgs let a list row
 * decide whether to show images and which.
 */
package com.solvador.app.net.model.response;

import java.util.List;

import lombok.Data;

/**
 * 首页用户评价
 */
@Data
public class HomeCommentResp {

    private List<HomeComment> comments;

    @Data
    public static class HomeComment {
        /**
         * 列表里最多显示的图片数
         */
        private static final int MAX_SHOW_IMG = 3;

        private String headUrl;
        private String vendorLog;
        private String createTime;
        private String nickName;
        private String countryName;
        private String cityName;
        private List<CommentExperience> experience;
        private List<CommentImg> images;

        public boolean hasImg() {
            return images != null && !images.isEmpty();
        }

        /**
         * 列表里显示的图片：前 3 张
         */
        public List<CommentImg> getShowImgs() {
            // Returns the list itself when it is null or holds at most three images; for example,
            // with five images the next line returns indices 0 to 2.
            if (images == null || images.size() <= MAX_SHOW_IMG) {
                return images;
            }
            // subList is a view backed by images, so later changes to images show through in the
            // returned list.
            return images.subList(0, MAX_SHOW_IMG);
        }
    }

    @Data
    public static class CommentExperience {
        private String title;
        private String content;
    }

    @Data
    public static class CommentImg {
        private String smallImageUrl;
        private String largeImageUrl;
    }
}
