package com.pelnevex.book.common.guide;

/**
 * 所有引导的类型，每个枚举值对应一个弹出层的信息
 */
public enum GuidePage {
	
	/** 书架主引导 */
	shelf,
	/** 底部4个按钮引导 */
	menu,
	/** 文本页面引导 */
	text_viewer,
	/** 章节页面 - 下载引导 */
	chapter_download,
	/** 末页 - 推荐引导 */
	last,
	/** 评论评论引导 */
	my_comment,
	/** 回复评论引导 */
	reward_comment,
	/** 书架文件引导 */
	book_shelf_file,
	/** 书架文件夹引导 */
	book_shelf_foder,
	/** 章节页面 - 更新引导 */
	chapter_update,
	/** 筛选 - 筛选入口引导 */
	search_filter_entrance,
	/** 筛选 - 筛选结果引导 */
	search_filter_result,
	/** 横竖滚动切换引导 */
	viewpager_lr,
	/** 返回推荐 */
	back_right,
	/** 签到引导 */
	sign_guide, 
	/** 书架引导 */
	book_room
}
