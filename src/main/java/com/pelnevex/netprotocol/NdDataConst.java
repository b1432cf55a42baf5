/*
 * Turns the numeric codes found in protocol data into typed constants and back. Most enums pair a
 * public int value with a static converter that switches on that int; many also take text, turning
 * it into an int with BaseNdData.parseInt before switching. No switch throws: a code without a
 * case yields a fixed default constant, which is NONE in some enums and an ordinary constant such
 * as SECRET, LEFT or CLIENT in others. Two nested classes hold bit masks that are combined with |
 * and tested with is(), and one interface holds plain task ids.
 */
package com.pelnevex.netprotocol;

import android.text.TextUtils;

public class NdDataConst {

    /**
     * Sex codes 0 to 3; value holds each constant's numeric code, and toUSexy(c.value) returns c
     * for all four constants, so every code round-trips.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum USexy {
        /**
         * 保密
         */
        SECRET(0),
        /**
         * 男孩
         */
        BOY(1),
        /**
         * 女孩
         */
        GIRL(2),
        /**
         * 未知
         */
        UNKNOWN(3);

        public final int value;

        USexy(int value) {
            this.value = value;
        }

        // Gets an int through BaseNdData.parseInt with -1 as the second argument and hands it to
        // the int overload; -1 has no case, so if that is the number returned the result is
        // SECRET, not UNKNOWN.
        public static USexy toUSexy(String s) {
            return toUSexy(BaseNdData.parseInt(s, -1));
        }

        public static USexy toUSexy(int value) {
            // SECRET is the starting value, so any code outside 0 to 3, such as 7 or -1, decodes
            // to SECRET rather than UNKNOWN; case 0 only sets the same value again.
            USexy bvt = SECRET;
            switch (value) {
                case 0:
                    bvt = SECRET;
                    break;
                case 1:
                    bvt = BOY;
                    break;
                case 2:
                    bvt = GIRL;
                    break;
                case 3:
                    bvt = UNKNOWN;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Alignment has no value field: the codes 0, 1 and 2 that toAlignType accepts follow
     * declaration order, so a constant's code equals its ordinal().
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum AlignType {
        /**
         * 左对齐
         */
        LEFT,
        /**
         * 居中对齐
         */
        CENTER,
        /**
         * 右对齐
         */
        RIGHT;

        // The second argument, 0, is LEFT's own code, so that number and a real 0 in the text both
        // decode to LEFT.
        public static AlignType toAlignType(String string) {
            return toAlignType(BaseNdData.parseInt(string, 0));
        }

        public static AlignType toAlignType(int value) {
            // Codes other than 0 to 2 keep LEFT; for example 3 or -5 decodes to LEFT.
            AlignType bvt = LEFT;
            switch (value) {
                case 0:
                    bvt = LEFT;
                    break;
                case 1:
                    bvt = CENTER;
                    break;
                case 2:
                    bvt = RIGHT;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Slide direction codes 1 to 4, with NONE carrying -1; no constant uses 0, so 0 reaches the
     * default.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum AnimateType {
        NONE(-1),
        TO_LEFT(1),
        TO_RIGHT(2),
        TO_TOP(3),
        TO_BOTTOM(4);

        public final int value;

        AnimateType(int value) {
            this.value = value;
        }

        // The -1 passed as the second argument is NONE's own code, so that number and an explicit
        // -1 in the text both decode to NONE.
        public static AnimateType toAnimateType(String string) {
            return toAnimateType(BaseNdData.parseInt(string, -1));
        }

        public static AnimateType toAnimateType(int value) {
            // Starting from NONE means 0, 5 or any negative code gives NONE; each of the five
            // constants round-trips through its value.
            AnimateType bvt = NONE;
            switch (value) {
                case 1:
                    bvt = TO_LEFT;
                    break;
                case 2:
                    bvt = TO_RIGHT;
                    break;
                case 3:
                    bvt = TO_TOP;
                    break;
                case 4:
                    bvt = TO_BOTTOM;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Two-state flag coded 0 and 1.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum CheckFlag {
        UNCHECK(0),
        CHECK(1);

        public final int value;

        CheckFlag(int value) {
            this.value = value;
        }

        // The -1 second argument has no case, so if it is the number returned the flag decodes to
        // UNCHECK.
        public static CheckFlag toCheckFlag(String s) {
            return toCheckFlag(BaseNdData.parseInt(s, -1));
        }

        public static CheckFlag toCheckFlag(int value) {
            // Any code other than 1 decodes to UNCHECK, including -1 and values such as 2, so
            // CHECK needs an exact 1.
            CheckFlag bvt = UNCHECK;
            switch (value) {
                case 0:
                    bvt = UNCHECK;
                    break;
                case 1:
                    bvt = CHECK;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Two-way model choice coded 0 and 1; anything but an exact 1 means COMPATIBLE.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum RightModel {
        COMPATIBLE(0),
        PYH(1);
        public final int value;

        RightModel(int value) {
            this.value = value;
        }

        public static RightModel toRightModel(String s) {
            return toRightModel(BaseNdData.parseInt(s, -1));
        }

        public static RightModel toRightModel(int value) {
            // COMPATIBLE is the default, so -1 from the String overload, or a code such as 5,
            // yields COMPATIBLE.
            RightModel bvt = COMPATIBLE;
            switch (value) {
                case 0:
                    bvt = COMPATIBLE;
                    break;
                case 1:
                    bvt = PYH;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Single or multiple selection, coded 0 and 1.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum SelectModel {
        RADIO(0),
        MULTI(1);
        public final int value;

        SelectModel(int value) {
            this.value = value;
        }

        public static SelectModel toSelectModel(String s) {
            return toSelectModel(BaseNdData.parseInt(s, -1));
        }

        public static SelectModel toSelectModel(int value) {
            // Unmatched codes such as -1 or 2 decode to RADIO, so MULTI is chosen only by an exact
            // 1.
            SelectModel bvt = RADIO;
            switch (value) {
                case 0:
                    bvt = RADIO;
                    break;
                case 1:
                    bvt = MULTI;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Comment kinds coded 1 to 5 with NONE at -1; only a String converter exists here, so a caller
     * holding an int has no overload to call.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum FrameCommentType {

        NONE(-1),
        //普通书评
        COMMON_COMMENT(1),
        //打赏书评
        REWARD_COMMENT(2),
        //楚云笺
        NOTE_COMMENT(3),
        //投票评论
        TICKET_COMMENT(4),
        //催更评论
        HASTEN_COMMENT(5);


        public final int value;

        FrameCommentType(int value) {
            this.value = value;
        }

        public static FrameCommentType toFrameCommentType(String string) {
            // Parses the text and switches on the result in place; 0, -1 and codes above 5 all
            // give NONE, while 4 gives TICKET_COMMENT.
            FrameCommentType bvt = NONE;
            switch (BaseNdData.parseInt(string, -1)) {
                case 1:
                    bvt = COMMON_COMMENT;
                    break;
                case 2:
                    bvt = REWARD_COMMENT;
                    break;
                case 3:
                    bvt = NOTE_COMMENT;
                    break;
                case 4:
                    bvt = TICKET_COMMENT;
                    break;
                case 5:
                    bvt = HASTEN_COMMENT;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Ranking kinds coded 0 to 5 with NONE at -1; here 0 is a real rank, HOT, not a fallback.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum EZineFormRank {

        NONE(-1),
        //热门
        HOT(0),
        //人气
        FAVORITE(1),
        //下载
        DOWNLOAD(2),
        //总收入
        SELL_GROSS(3),
        //周收入
        SELL_WEEK(4),
        //月收入
        SELL_MONTH(5);

        public final int value;

        EZineFormRank(int value) {
            this.value = value;
        }

        public static EZineFormRank toEZineFormRank(String string) {
            // Only codes outside 0 to 5 reach NONE; for example 6 gives NONE while 0 gives HOT and
            // 5 gives SELL_MONTH.
            EZineFormRank bvt = NONE;
            switch (BaseNdData.parseInt(string, -1)) {
                case 0:
                    bvt = HOT;
                    break;
                case 1:
                    bvt = FAVORITE;
                    break;
                case 2:
                    bvt = DOWNLOAD;
                    break;
                case 3:
                    bvt = SELL_GROSS;
                    break;
                case 4:
                    bvt = SELL_WEEK;
                    break;
                case 5:
                    bvt = SELL_MONTH;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Ranking kinds whose codes are not contiguous: 0 to 2, then 6 to 8, so 3, 4 and 5 have no
     * constant.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum CartoonFormRank {

        NONE(-1),
        //热门
        HOT(0),
        //人气
        FAVORITE(1),
        //下载
        DOWNLOAD(2),
        //热推
        NET_COMMEND(6),
        //周排行
        COMP_WEEK(7),
        //月排行
        COMP_MONTH(8);

        public final int value;

        CartoonFormRank(int value) {
            this.value = value;
        }

        // The converter is named toEZineFormRank but returns CartoonFormRank values; codes 3 to 5
        // fall through to NONE, so 4 gives NONE while 7 gives COMP_WEEK.
        public static CartoonFormRank toEZineFormRank(String string) {
            CartoonFormRank bvt = NONE;
            switch (BaseNdData.parseInt(string, -1)) {
                case 0:
                    bvt = HOT;
                    break;
                case 1:
                    bvt = FAVORITE;
                    break;
                case 2:
                    bvt = DOWNLOAD;
                    break;
                case 6:
                    bvt = NET_COMMEND;
                    break;
                case 7:
                    bvt = COMP_WEEK;
                    break;
                case 8:
                    bvt = COMP_MONTH;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Nine ranking kinds coded 0 to 8 without gaps, plus NONE at -1.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum EBookFormRank {

        NONE(-1),
        //热读
        HOT(0),
        //人气
        FAVORITE(1),
        // 关注
        ATTENTION(2),
        //打赏
        REWARD(3),
        //月票
        TICKET_MONTH(4),
        //下载
        DOWNLOAD(5),
        //总收入
        SELL_GROSS(6),
        //周推荐
        SELL_WEEK(7),
        //月收入
        SELL_MONTH(8);

        public final int value;

        EBookFormRank(int value) {
            this.value = value;
        }

        public static EBookFormRank toEBookFormRank(String string) {
            // Each case matches a constructor value, so codes 0 to 8 round-trip; 9 or -1 give
            // NONE.
            EBookFormRank bvt = NONE;
            switch (BaseNdData.parseInt(string, -1)) {
                case 0:
                    bvt = HOT;
                    break;
                case 1:
                    bvt = FAVORITE;
                    break;
                case 2:
                    bvt = ATTENTION;
                    break;
                case 3:
                    bvt = REWARD;
                    break;
                case 4:
                    bvt = TICKET_MONTH;
                    break;
                case 5:
                    bvt = DOWNLOAD;
                    break;
                case 6:
                    bvt = SELL_GROSS;
                    break;
                case 7:
                    bvt = SELL_WEEK;
                    break;
                case 8:
                    bvt = SELL_MONTH;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Reward image state coded 0 to 2, with NONE at -1.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum RewardImgType {

        NONE(-1),
        INIT(0),
        UNSIGN(1),
        SIGNED(2);

        public final int value;

        RewardImgType(int value) {
            this.value = value;
        }

        // The -1 second argument is NONE's code, so if it is the number returned the result is
        // NONE rather than INIT.
        public static RewardImgType toRewardImgType(String string) {
            return toRewardImgType(BaseNdData.parseInt(string, -1));
        }

        public static RewardImgType toRewardImgType(int value) {
            // 0 is a real state, INIT, here; only codes outside 0 to 2, such as 3, give NONE.
            RewardImgType bvt = NONE;
            switch (value) {
                case 0:
                    bvt = INIT;
                    break;
                case 1:
                    bvt = UNSIGN;
                    break;
                case 2:
                    bvt = SIGNED;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Shares codes 0 to 4 with EBookFormRank but gives 5 to 8 other meanings: 5 is READ here and
     * DOWNLOAD there, 6 is NET_COMMEND here and SELL_GROSS there, so the number alone does not say
     * which enum to decode it with.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum NovelFormRank {

        NONE(-1),
        //热读
        HOT(0),
        //人气
        FAVORITE(1),
        // 关注
        ATTENTION(2),
        //打赏
        REWARD(3),
        //月票
        TICKET_MONTH(4),
        //热阅
        READ(5),
        //热推
        NET_COMMEND(6),
        //周排行
        COMP_WEEK(7),
        //月排行
        COMP_MONTH(8);

        public final int value;

        NovelFormRank(int value) {
            this.value = value;
        }

        public static NovelFormRank toNovelFormRank(String string) {
            // Codes 0 to 8 each map to the constant declared with them; anything else, including
            // -1, gives NONE.
            NovelFormRank bvt = NONE;
            switch (BaseNdData.parseInt(string, -1)) {
                case 0:
                    bvt = HOT;
                    break;
                case 1:
                    bvt = FAVORITE;
                    break;
                case 2:
                    bvt = ATTENTION;
                    break;
                case 3:
                    bvt = REWARD;
                    break;
                case 4:
                    bvt = TICKET_MONTH;
                    break;
                case 5:
                    bvt = READ;
                    break;
                case 6:
                    bvt = NET_COMMEND;
                    break;
                case 7:
                    bvt = COMP_WEEK;
                    break;
                case 8:
                    bvt = COMP_MONTH;
                    break;
            }

            return bvt;
        }
    }

    /**
     * 形式样式
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum FormStyle {

        // NONE (-1) is what toFormStyle returns for any code without a case; codes run 1 to 18, 20
        // to 29 and then 100, so 19 and everything from 30 to 99 have no style.
        NONE(-1),
        /**
         * 窗口型
         */
        WIN_AD(1),
        /**
         * 顶部图片型
         */
        TOP_IMG(2),
        /**
         * 顶部文字型
         */
        TOP_TXT(3),
        /**
         * 混合型
         */
        WIN_MIX(4),
        /**
         * 窗口消息型
         */
        WIN_MESSAGE(5),
        /**
         * Widget用style
         */
        WIDGET_PAGE(6),
        /**
         * Widget用option button
         */
        OPT_WIDGET_BUTTON(7),

        /**
         * 详细页面用web型显示
         */
        DETAIL_WEB(8),
        /**
         * 评论样式
         */
        COMMENT(9),
        /**
         * 详情样式
         */
        DETAIL_HERO(10),
        /**
         * 催更样式
         */
        DETAIL_HASTEN(11),
        /**
         * 签到页面
         */
        SIGN_IN(12),
        /**
         * 线性短目录页面
         */
        LINEAR_SCROLLING(13),
        /**
         * 编辑用户窗口
         */
        WIN_EDIT(14),
        /**
         * 初始化页面
         */
        INIT_PUSH(15),
        /**
         * 评论认证
         */
        COMMENT_APPROVE(16),
        /**
         * 品悦汇正文页
         */
        PYH_CONTENT(17),
        /**
         * 排行榜列表样式
         */
        RANK_LIST(18),
        SPACE(20),
        COMMUNITY(21),
        /**
         * 图片文字组混合
         */
        IMAGE_TEXT_GROUP(22),
        /**
         * 话题列表详情样式
         */
        TOPIC(23),
        /**
         *话题详情
         */
        TOPIC_DETAIL(24),
        /**
         *表格样式
         */
        CHART_TABLE(25),

        /**
         *
         * 历史阅读样式
         */
        HISTORY_READ(26),
        /**
         *
         * 话题回复样式
         */
        TOPIC_COMMENT(27),
        /**
         *问答回复样式
         */
        ANSWER_COMMENT(28),
        /**
         *HOT_TOPIC热门话题样式
         */
        HOT_TOPIC(29),

        /**
         * 阅读进度
         */
        READ_PROGRESS(100);

        // Layout code; each constant's value appears as exactly one case in toFormStyle, and
        // NONE's -1 reaches the default, so every constant round-trips.
        public final int value;

        FormStyle(int value) {
            this.value = value;
        }

        // The -1 second argument lands on NONE, so if that number is what comes back the style is
        // NONE.
        public static FormStyle toFormStyle(String string) {
            return toFormStyle(BaseNdData.parseInt(string, -1));
        }

        public static FormStyle toFormStyle(int value) {
            // A new style needs both a constant and a matching case here, because a code without a
            // case decodes to NONE; for example 19 gives NONE and 100 gives READ_PROGRESS.
            FormStyle bvt = NONE;
            switch (value) {
                case 1:
                    bvt = WIN_AD;
                    break;
                case 2:
                    bvt = TOP_IMG;
                    break;
                case 3:
                    bvt = TOP_TXT;
                    break;
                case 4:
                    bvt = WIN_MIX;
                    break;
                case 5:
                    bvt = WIN_MESSAGE;
                    break;
                case 6:
                    bvt = WIDGET_PAGE;
                    break;
                case 7:
                    bvt = OPT_WIDGET_BUTTON;
                    break;
                case 8:
                    bvt = DETAIL_WEB;
                    break;
                case 9:
                    bvt = COMMENT;
                    break;
                case 10:
                    bvt = DETAIL_HERO;
                    break;
                case 11:
                    bvt = DETAIL_HASTEN;
                    break;
                case 12:
                    bvt = SIGN_IN;
                    break;
                case 13:
                    bvt = LINEAR_SCROLLING;
                    break;
                case 14:
                    bvt = WIN_EDIT;
                    break;
                case 15:
                    bvt = INIT_PUSH;
                    break;
                case 16:
                    bvt = COMMENT_APPROVE;
                    break;
                case 17:
                    bvt = PYH_CONTENT;
                    break;
                case 18:
                    bvt = RANK_LIST;
                    break;
                case 20:
                    bvt = SPACE;
                    break;
                case 21:
                    bvt = COMMUNITY;
                    break;
                case 22:
                    bvt = IMAGE_TEXT_GROUP;
                    break;
                case 23:
                    bvt = TOPIC;
                    break;
                case 24:
                    bvt = TOPIC_DETAIL;
                    break;
                case 25:
                    bvt = CHART_TABLE;
                    break;
                case 26:
                    bvt = HISTORY_READ;
                    break;
                case 27:
                    bvt = TOPIC_COMMENT;
                    break;
                case 28:
                    bvt = ANSWER_COMMENT;
                    break;
                case 29:
                    bvt = HOT_TOPIC;
                    break;
                case 100:
                    bvt = READ_PROGRESS;
                    break;
            }

            return bvt;
        }
    }

    /**
     * 页面用户动作分类
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum FrameUserDoType {
        // User action codes 1 to 20, 22 to 30 and 35 to 40; 21 and 31 to 34 have no constant.
        NONE(-1),
        FAVORITE(1),//收藏
        FLOWER(2),//赠花
        EGG(3),//赠蛋
        COMMENT(4),//书评
        REWARD(5),//打赏
        TICKET(6),//投票
        NOTE(7),//楚云笺评论
        HASTEN(8),//催更
        CHAPTER(9),//章评
        BATCH(10),//批注/划线评论
        REVERT_COMMENT(11),//回评
        REVERT_REVERT(12),//回复
        COMMEND(13),//推荐
        SNOOTY(14),//不看
        REWARD_COMMENT(15),//打赏评论
        HERO(16),
        FEEDBACK(17),//用户反馈
        SGIN_IN(18),//签到
        AUTO_PAY(19), //自动付费
        SEND_GIFT(20),//送礼物
        PYH(22),   //品悦会
        IOS_PUSH_NEW_COUNT(23),  //书架消息数
        BOOK_FORM_STAT(24),   //书籍樯形的点击统计
        SEARCH_FILTER(25),  //内容过滤配置
        PYH_COMMENT(26),  //点评
        PYH_REWARD(27),   //悦币打赏
        PYH_COMMEND(28),  //微信分享、微博分享
        UPDATE_USER(29),  //更新用户信息
        PRAISE(30),  //书评点赞

        TOPIC_COLLECTIONG(35),  //话题收藏
        TOPIC_RECOMMEND(36),//话题推荐
        TOPIC_PRAISE (37), //话题点赞
        TOPIC_COMMENT (38), //话题评论
        TOPIC_REPLY (39), //话题 回复
        TOPIC_SHARE (40) //话题 分享
        ;



        // Action code; each constant's value has its own case in toFrameUserDoType, and NONE's -1
        // reaches the default.
        public final int value;

        FrameUserDoType(int value) {
            this.value = value;
        }

        public static FrameUserDoType toFrameUserDoType(String string) {
            // Unlike most converters here, 0 is passed as the second argument to parseInt; 0 has
            // no case, so it still ends at NONE. For example 21 gives NONE, 30 gives PRAISE and 41
            // gives NONE.
            FrameUserDoType bvt = NONE;
            switch (BaseNdData.parseInt(string, 0)) {
                case 1:
                    bvt = FAVORITE;
                    break;
                case 2:
                    bvt = FLOWER;
                    break;
                case 3:
                    bvt = EGG;
                    break;
                case 4:
                    bvt = COMMENT;
                    break;
                case 5:
                    bvt = REWARD;
                    break;
                case 6:
                    bvt = TICKET;
                    break;
                case 7:
                    bvt = NOTE;
                    break;
                case 8:
                    bvt = HASTEN;
                    break;
                case 9:
                    bvt = CHAPTER;
                    break;
                case 10:
                    bvt = BATCH;
                    break;
                case 11:
                    bvt = REVERT_COMMENT;
                    break;
                case 12:
                    bvt = REVERT_REVERT;
                    break;
                case 13:
                    bvt = COMMEND;
                    break;
                case 14:
                    bvt = SNOOTY;
                    break;
                case 15:
                    bvt = REWARD_COMMENT;
                    break;
                case 16:
                    bvt = HERO;
                    break;
                case 17:
                    bvt = FEEDBACK;
                    break;
                case 18:
                    bvt = SGIN_IN;
                    break;
                case 19:
                    bvt = AUTO_PAY;
                    break;
                case 20:
                    bvt = SEND_GIFT;
                    break;
                case 22:
                    bvt = PYH;
                    break;
                case 23:
                    bvt = IOS_PUSH_NEW_COUNT;
                    break;
                case 24:
                    bvt = BOOK_FORM_STAT;
                    break;
                case 25:
                    bvt = SEARCH_FILTER;
                    break;
                case 26:
                    bvt = PYH_COMMENT;
                    break;
                case 27:
                    bvt = PYH_REWARD;
                    break;
                case 28:
                    bvt = PYH_COMMEND;
                    break;
                case 29:
                    bvt = UPDATE_USER;
                    break;
                case 30:
                    bvt = PRAISE;
                    break;
                case 35:
                    bvt = TOPIC_COLLECTIONG;
                    break;
                case 36:
                    bvt = TOPIC_RECOMMEND;
                    break;
                case 37:
                    bvt = TOPIC_PRAISE;
                    break;
                case 38:
                    bvt = TOPIC_COMMENT;
                    break;
                case 39:
                    bvt = TOPIC_REPLY;
                    break;
                case 40:
                    bvt = TOPIC_SHARE;
                    break;
            }

            return bvt;
        }
    }


    /**
     * 非书籍用户事件
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum FrameNDAction {
        // Action codes 1 to 5 and 11 to 13; 6 to 10 have no constant.
        NONE(-1),
        READ_BYTE(1),//阅读byte形式
        READ_AJAX(2),//阅读ajax形式
        READ_USERDO(3),//用户操作统一入口
        READ_COMMENT(4),//执行书评/章评
        READ_USER_MESSAGE(5),//统一执行场景(url action)入口
        LISTEN_ONLINE(11),//听在线有声书
        READ_ONLINE(12),//阅读在线有声书
        PAY_PANDA_COIN(13);


        public final int value;

        FrameNDAction(int value) {
            this.value = value;
        }

        public static FrameNDAction toFrameNDAction(String string) {
            // Codes in the gap, such as 8, and -1 decode to NONE; 13 gives PAY_PANDA_COIN.
            FrameNDAction bvt = NONE;
            switch (BaseNdData.parseInt(string, -1)) {
                case 1:
                    bvt = READ_BYTE;
                    break;
                case 2:
                    bvt = READ_AJAX;
                    break;
                case 3:
                    bvt = READ_USERDO;
                    break;
                case 4:
                    bvt = READ_COMMENT;
                    break;
                case 5:
                    bvt = READ_USER_MESSAGE;
                    break;
                case 11:
                    bvt = LISTEN_ONLINE;
                    break;
                case 12:
                    bvt = READ_ONLINE;
                    break;
                case 13:
                    bvt = PAY_PANDA_COIN;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Image slot codes 1 to 10, with NONE at -1.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum ImageType {
        NONE(-1),
        AFFICHE(1),//海报
        ASSORT(2),//界面分栏
        ARRAY(3),//活动位
        SUBJECT(4),//专题位
        PAYMENT(5),//付费位
        RECITE(6),//推书位
        ONLINE(7),//在线说书人位
        COIN(8),//全面加速位
        DETAIL_COMMEND(9),//内容页推荐于品悦会获取悦币页面
        DETAIL_REVERT(10);//内容页推荐回馈获取悦币页面;


        public final int value;

        ImageType(int value) {
            this.value = value;
        }

        public static ImageType toImageType(String string) {
            // The second argument here is 0, which has no case, so that number decodes to NONE
            // just as -1 or 11 would.
            ImageType bvt = NONE;
            switch (BaseNdData.parseInt(string, 0)) {
                case 1:
                    bvt = AFFICHE;
                    break;
                case 2:
                    bvt = ASSORT;
                    break;
                case 3:
                    bvt = ARRAY;
                    break;
                case 4:
                    bvt = SUBJECT;
                    break;
                case 5:
                    bvt = PAYMENT;
                    break;
                case 6:
                    bvt = RECITE;
                    break;
                case 7:
                    bvt = ONLINE;
                    break;
                case 8:
                    bvt = COIN;
                    break;
                case 9:
                    bvt = DETAIL_COMMEND;
                    break;
                case 10:
                    bvt = DETAIL_REVERT;
                    break;
            }

            return bvt;
        }
    }

    /**
     * Mock slot codes 1 to 11, with NONE at -1.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum MockType {
        NONE(-1),
        //首页
        TAB_HOME(1),
        //合作
        TAB_COOPERATE(2),
        //分类
        TAB_ASSORT(3),
        //TAB_RECOMMENT
        DETAIL_RPRCO(4),
        //送花送蛋
        DETAIL_FLOWER_EGG(5),
        //评论打赏
        DETAIL_COMMENT_REWARD(6),
        //零屏幕长方形
        ZERO_SCREEN_RECTANGLE(7),
        //零屏幕正方形
        ZERO_SCREEN_SQUARE(8),
        //品悦汇
        PYH_BAR(9),
        // 目录
        CATALOG(10),
        //关键字
        KEY_WORD(11);


        public final int value;

        MockType(int value) {
            this.value = value;
        }

        public static MockType toMockType(String string) {
            // The -1 second argument is NONE's code, so if it is the number returned the result is
            // NONE.
            return toMockType(BaseNdData.parseInt(string, -1));
        }

        public static MockType toMockType(int value) {
            // Every code from 1 to 11 has a case; 0, 12 and negative codes stay NONE.
            MockType bvt = NONE;
            switch (value) {
                case 1:
                    bvt = TAB_HOME;
                    break;
                case 2:
                    bvt = TAB_COOPERATE;
                    break;
                case 3:
                    bvt = TAB_ASSORT;
                    break;
                case 4:
                    bvt = DETAIL_RPRCO;
                    break;
                case 5:
                    bvt = DETAIL_FLOWER_EGG;
                    break;
                case 6:
                    bvt = DETAIL_COMMENT_REWARD;
                    break;
                case 7:
                    bvt = ZERO_SCREEN_RECTANGLE;
                    break;
                case 8:
                    bvt = ZERO_SCREEN_SQUARE;
                    break;
                case 9:
                    bvt = PYH_BAR;
                    break;
                case 10:
                    bvt = CATALOG;
                    break;
                case 11:
                    bvt = KEY_WORD;
                    break;
            }

            return bvt;
        }
    }


    /**
     * Three image kinds coded 0 to 2, with no NONE constant.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum ImgType {
        //图书封面
        BOOK_COVER(0),
        //APP LOGO
        APP_LOGO(1),
        //新闻封面用于资讯
        NEWS_COVER(2);

        public final int value;

        ImgType(int value) {
            this.value = value;
        }

        public static ImgType toImgType(String string) {
            // The -1 second argument has no case, so if it is the number returned the result is
            // BOOK_COVER.
            return toImgType(BaseNdData.parseInt(string, -1));
        }

        public static ImgType toImgType(int value) {
            // BOOK_COVER is also the default, so -1 or a code such as 3 both give BOOK_COVER.
            ImgType bvt = BOOK_COVER;
            switch (value) {
                case 0:
                    bvt = BOOK_COVER;
                    break;
                case 1:
                    bvt = APP_LOGO;
                    break;
                case 2:
                    bvt = NEWS_COVER;
                    break;

            }

            return bvt;
        }
    }

    /**
     * 客户端页面类型
     */
    @SuppressWarnings({"JavaDoc"})
    public enum ClientFrameType {
        // NONE carries -1, but toClientFrameType never returns it: its default is CLIENT, so
        // NONE.value does not round-trip while CLIENT and WEB do.
        NONE(-1),
        /*
         * 客户端
         */
        CLIENT(0),
        /*
         * web
         */
        WEB(1);

        public final int value;

        ClientFrameType(int value) {
            this.value = value;
        }

        // The -1 second argument decodes to CLIENT here, not NONE.
        public static ClientFrameType toClientFrameType(String string) {
            return toClientFrameType(BaseNdData.parseInt(string, -1));
        }

        public static ClientFrameType toClientFrameType(int value) {
            // Only an exact 1 selects WEB; 0, -1 and 2 all give CLIENT.
            ClientFrameType bvt = CLIENT;
            switch (value) {
                case 0:
                    bvt = CLIENT;
                    break;
                case 1:
                    bvt = WEB;
                    break;
            }

            return bvt;
        }
    }

    /**
     * 页面hite显示方式
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum DisplayModel {
        // Inline or block display, coded 0 and 1.
        INLINE(0), //行内显示
        BLOCK(1);//块状显示

        public final int value;

        DisplayModel(int value) {
            this.value = value;
        }

        public static DisplayModel toDisplayModel(String string) {
            // The -1 second argument has no case, so if it is the number returned the result is
            // INLINE.
            return toDisplayModel(BaseNdData.parseInt(string, -1));
        }

        public static DisplayModel toDisplayModel(int value) {
            // INLINE is the default, so only an exact 1 gives BLOCK.
            DisplayModel bvt = INLINE;
            switch (value) {
                case 0:
                    bvt = INLINE;
                    break;
                case 1:
                    bvt = BLOCK;
                    break;
            }

            return bvt;
        }
    }

    /**
     * url跳转为页面分类(以前功能)
     * */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public enum FrameNameType {
        // One real constant, CLIENT(1), plus NONE(-1).
        NONE(-1),
        /*
         * 所有以前的页面类型是客户端，web是新加的功能
         */
        CLIENT(1);//客户端原有页面

        public final int value;

        FrameNameType(int value) {
            this.value = value;
        }

        // Only code 1 yields CLIENT; every other code, including -1 and 0, yields NONE.
        public static FrameNameType toClientFrameNameType(String string) {
            FrameNameType bvt = NONE;
            switch (BaseNdData.parseInt(string, -1)) {
                case 1:
                    bvt = CLIENT;
                    break;
            }
            return bvt;
        }
    }


    /**
     * Bit-mask ints rather than an enum, so several labels fit in one int combined with |; bit
     * 0x0001 is not assigned.
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public static class ShowRightLabel {
        public static final int NONE = 0x0000;

        public static final int RIGHT_LABEL = 0x0002;

        public static final int NEW_RIGHT_LABEL = 0x0004;

        // True when every bit of filterValue is set in showRight. For example, 0x0006 with filter
        // 0x0002 gives 0x0006 & 0x0002 = 0x0002, true; 0x0002 with filter 0x0004 gives 0, false.
        // With filter NONE (0) the result is true for any showRight, since x & 0 == 0.
        public static boolean is(int showRight, int filterValue) {
            return (showRight & filterValue) == filterValue;
        }
    }

    /**
     * Bit flags for which form names to show, built from a comma-separated code list by
     * toShowFormName(String) and tested with is().
     */
    @SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
    public static class ShowFormName {
        public static final int NONE = 0x0000;

        public static final int NOVEL = 0x0002;

        public static final int BOOK = 0x0004;

        // Same all-bits test as ShowRightLabel.is; NONE as the filter passes for any input, and a
        // two-bit filter passes only when both bits are set.
        public static boolean is(int showFormName, int filterValue) {
            return (showFormName & filterValue) == filterValue;
        }

        // Splits the text on commas, maps each item through the int overload and ORs the bits
        // together. For example "1,2" gives NOVEL | BOOK = 0x0006, "2,9" gives 0x0004 | NONE =
        // 0x0004, and null or "" gives NONE through TextUtils.isEmpty.
        public static int toShowFormName(String s) {
            int showFormName = NONE;
            if (!TextUtils.isEmpty(s)) {
                // String.split drops trailing empty strings, so "1," yields one item and ","
                // yields none, which leaves NONE.
                final String[] array = s.split(",");
                if (array != null && array.length > 0) {
                    // Assigning the first value and ORing the rest gives the same bits as ORing
                    // every value into NONE, because NONE is 0; a repeated code such as "1,1" sets
                    // the same bit twice with no effect.
                    boolean first = true;
                    for (final String item : array) {
                        final int value = toShowFormName(BaseNdData.parseInt(item, -1));
                        if (first) {
                            first = false;
                            showFormName = value;
                        } else {
                            showFormName |= value;
                        }
                    }
                }
            }
            return showFormName;
        }

        // Maps list code 1 to NOVEL and 2 to BOOK; any other code adds no bits. The list codes 1
        // and 2 differ from the bit values 0x0002 and 0x0004, so callers must not OR raw list
        // codes into a mask.
        public static int toShowFormName(int value) {
            int showValue = NONE;
            switch (value) {
                case 1:
                    showValue = NOVEL;
                    break;
                case 2:
                    showValue = BOOK;
                    break;
            }
            return showValue;
        }
    }

    /**
     * Interface fields are implicitly public static final, so these are distinct int task ids 1 to
     * 9, used as they are with no converter.
     */
    public interface TaskItemConst {
        int TASK_BIND_MOBILE = 1;
        int TASK_EDIT_USER = 2;
        int TASK_FIRST_INTO_LAKE = 3;
        int TASK_SEND_FLOWER = 4;
        int TASK_GOTO_BOOK_SHOP = 5;
        int TASK_LAST_READ_ONLINE = 6;
        int TASK_COMMENT = 7;
        int TASK_PRAISE = 8;
        int TASK_RECHARGE_SENIOR = 9;
    }

    /**
     * Layout kinds coded 1 to 3; NONE(-1) is declared, but neither converter returns it.
     */
    public enum HeroAreaType {
        NONE(-1),
        /**
         * 双图文式
         */
        HERO(1),

        /**
         * 九宫式(不带文字）
         */
        HERO_MORE(2),

        /**
         * 九宫式（带文字）
         */
        HERO_MORE_INFO(3);

        public final int value;

        HeroAreaType(int value) {
            this.value = value;
        }

        /**
         * The second argument here is 1, HERO's own code, so if that number is what comes back the
         * result is HERO.
         */
        public static HeroAreaType toHeroAreaType(String string) {
            return toHeroAreaType(BaseNdData.parseInt(string, 1));
        }

        public static HeroAreaType toHeroAreaType(int value) {
            // HERO is the default, so -1, 0 or 4 all decode to HERO; only NONE fails to round-trip
            // through its value.
            HeroAreaType bvt = HERO;
            switch (value) {
                case 1:
                    bvt = HERO;
                    break;
                case 2:
                    bvt = HERO_MORE;
                    break;
                case 3:
                    bvt = HERO_MORE_INFO;
                    break;
            }

            return bvt;
        }

    }

    /**
     * 对应首页不同位置
     */
    public enum ByteInterfaceType {
        /**
         * Codes 1 to 7 each have a constant, with NONE at -1; only a String converter is provided.
         */
        NONE(-1),
        HOME(1),
        NOVEL(2),
        EBOOK(3),
        EZINE(4),
        CARTOON(5),
        DETAIL(6),
        SEARCH(7);

        public final int value;

        ByteInterfaceType(int value) {
            this.value = value;
        }

        public static ByteInterfaceType toByteInterfaceType(final String string) {
            // Parses the text and matches it in one switch; 0, 8 and -1 give NONE, while 6 gives
            // DETAIL.
            ByteInterfaceType bvt = NONE;
            switch (BaseNdData.parseInt(string, -1)) {
                case 1:
                    bvt = HOME;
                    break;
                case 2:
                    bvt = NOVEL;
                    break;
                case 3:
                    bvt = EBOOK;
                    break;
                case 4:
                    bvt = EZINE;
                    break;
                case 5:
                    bvt = CARTOON;
                    break;
                case 6:
                    bvt = DETAIL;
                    break;
                case 7:
                    bvt = SEARCH;
                    break;
            }

            return bvt;
        }
    }


}
