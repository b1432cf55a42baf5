/*
 * Abstract base for tab form views: subclasses build their content, and handleClick routes a click
 * on an interaction button by the user-do type parsed from a StyleForm7 href. Most types call
 * NdActionDispatcher.readUserDo with the host Activity, an extra string argument and a callback
 * object. Each callback is given this view and the widgets it should update, such as the count
 * TextView and the click target. NONE goes to onStyleClickListener instead. Flags, numbers and
 * titles come from the StyleLayout arguments through small getters that fall back to 0, false or
 * null when there is no layout. Package-level static helpers set a button's selected state with an
 * optional pulse, cache a changed value in BundleCache and refresh the activity at a fixed stack
 * position.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.text.SidebarActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.BundleCache;
import com.pelnevex.book.zone.PyhActivity;
import com.pelnevex.book.zone.PyhDetailActivity;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.book.zone.ndaction.NdAction;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.FormGroup;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 素材在tab中的基类，子类往里面填充控件内容，交互按钮的点击动作在这里统一处理
 */
public abstract class MockTabBaseFormView extends FormView
{
	public MockTabBaseFormView(Context context)
	{
		super(context);
	}

	public MockTabBaseFormView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Returns 0 when no StyleLayout is attached, so a missing layout reads the same as a stored 0.
	 */
	protected final int getIntData(String key)
	{
		int data = 0;
		StyleLayout styleLayout = getStyleLayout();
		if(styleLayout != null)
			data = styleLayout.getIntArg(key);
		return data;
	}

	/**
	 * Returns false when no StyleLayout is attached.
	 */
	protected final boolean getBoolData(String key)
	{
		boolean data = false;
		StyleLayout styleLayout = getStyleLayout();
		if(styleLayout != null)
			data = styleLayout.getBooleanArg(key);
		return data;
	}

	/**
	 * Supplies the title for comment and reward actions; null when there is no layout.
	 */
	private Serializable getSerializableData(String key)
	{
		Serializable data = null;
		StyleLayout styleLayout = getStyleLayout();
		if(styleLayout != null)
			data = (String) styleLayout.getSerializableArg(key);
		return data;
	}

	/**
	 * 每个继承的子类引用此方法，写向响应方法
	 * @param clickTarget (必填) 点击控件响应的view
	 * @param dislike 点赏变化时联动的控件
	 * @param liked 是否已赞
	 * @param likeCountTV 点赞次数
	 * @param relationData 相关的数据
	 */
	protected final void handleClick(
		View clickTarget, 
		View dislike, 
		boolean liked, 
		TextView likeCountTV,
		FormEntity.StyleForm7 relationData)
	{
		// One-pass block so the layout check can break out and drop the click.
		do
		{
			// The click is dropped whenever isLayoutReady() returns false.
			if (!isLayoutReady())
				break;

			// 分析当前交互按钮的类到底是干什么的
			NdDataConst.FrameUserDoType userDoType = NdAction.parseUserDoType(relationData.href);
			// The cases other than NONE and TOPIC_RECOMMEND call readUserDo only when the context
			// is an Activity and relationData is non-null.
			switch (userDoType)
			{
				case NONE:
					// 动作未定义，则传递到外部
					if (onStyleClickListener != null)
					{
						// The listener gets the button style constant, the raw href, this view and
						// the current stateBundle.
						onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.OPT_WIDGET_BUTTON, relationData.href, this, stateBundle);
					}
					break;
				case FLOWER:
				{
					// 送花
					final boolean flowed = getBoolData("data_has_flower");
					// FLOWER and EGG share openAction and differ only in which stored flag is
					// sent.
					openAction(clickTarget, dislike, liked, likeCountTV, relationData, flowed);
					break;
				}
				case EGG:
				{
					// 扔鸡蛋
					final boolean egged = getBoolData("data_has_egg");
					openAction(clickTarget, dislike, liked, likeCountTV, relationData, egged);
					break;
				}
				case COMMEND:
				case TOPIC_PRAISE:
				{
					final Context context = getContext();
					if (context != null && context instanceof Activity && relationData != null)
					{
						final Activity activity = (Activity) context;
						// The extra argument is empty; ActionEnableCallback gets the count view,
						// click target, linked view and liked flag.
						NdActionDispatcher.readUserDo(activity, relationData.href, "", null,
								// 点赞回调
								new ActionEnableCallback(MockTabBaseFormView.this, likeCountTV, clickTarget, dislike, liked));
					}
					break;
				}
				case CHAPTER:
				case BATCH:
				{
					final Context context = getContext();
					if (context != null && context instanceof Activity && relationData != null)
					{
						final Activity activity = (Activity) context;
						// Unlike the other cases, the caption is sent as the extra argument, and
						// PositiveCountCallback gets only the count view.
						NdActionDispatcher.readUserDo(activity, relationData.href, relationData.caption, null,
								// 计数回调
								new PositiveCountCallback(MockTabBaseFormView.this, likeCountTV));
					}
					break;
				}
				case COMMENT:
				case PYH_COMMENT:
				{
					// 标题
					final String title = (String) getSerializableData("data_pyh_title");
					
					final Context context = getContext();
					if (context != null && context instanceof Activity && relationData != null)
					{
						final Activity activity = (Activity) context;
						// This overload also takes the title; RefreshLayoutCallback receives only
						// this view.
						NdActionDispatcher.readUserDo(activity, relationData.href, "", null,
								// 刷新回调
								new RefreshLayoutCallback(MockTabBaseFormView.this), title);
					}
					break;
				}
				case PYH_COMMEND:
				{
					// 请求期间禁止再点击
					clickTarget.setEnabled(false);
					final boolean comended = getBoolData("data_pyh_comment_has_up_vote");
					
					final Context context = getContext();
					if (context != null && context instanceof Activity && relationData != null)
					{
						final Activity activity = (Activity) context;
						// The current up-vote flag is sent as "1" or "0", and ActionCountCallback
						// gets the same widgets as the COMMEND case.
						NdActionDispatcher.readUserDo(activity, relationData.href, String.valueOf(comended?1: 0), null,
								// 点赞回调
								new ActionCountCallback(MockTabBaseFormView.this, likeCountTV, clickTarget,dislike, liked));
					}
					break;
				}
				case PYH_REWARD:
				{
					// 资源类型
					final int bonusCoin = getIntData("data_old_panda_restype");
					
					final String title = (String) getSerializableData("data_pyh_title");
					
					final Context context = getContext();
					if (context != null && context instanceof Activity && relationData != null)
					{
						final Activity activity = (Activity) context;
						// The int read under the restype key is sent as a decimal string, for
						// example 5 becomes "5", with the title as the trailing argument.
						NdActionDispatcher.readUserDo(activity, relationData.href, String.valueOf(bonusCoin),null,
								// 打赏回调
								new RewardCoinCallback(MockTabBaseFormView.this, likeCountTV), title);
					}
					break;
				}
				case TOPIC_RECOMMEND:
				{
					// 推荐话题
					NdActionDispatcher.readUserDo(getHostActivity(), relationData.href, "", null, null);
					break;
				}
				case TOPIC_COMMENT:
				{
					final Context context = getContext();
					if (context != null && context instanceof Activity && relationData != null)
					{
						final Activity activity = (Activity) context;
						// An empty string fills the trailing argument where the reward and comment
						// cases pass a title.
						NdActionDispatcher.readUserDo(activity, relationData.href, "", null,
								// 计数增长回调
								new CountIncrementCallback(MockTabBaseFormView.this, likeCountTV),
								"");
					}
					break;
				}
				case REVERT_COMMENT:
				{
					// 回复评论
					final Context context = getContext();
					if (context != null && context instanceof Activity && relationData != null)
					{
						final Activity activity = (Activity) context;
						// Same call and callback as TOPIC_COMMENT.
						NdActionDispatcher.readUserDo(activity, relationData.href, "", null,
								// 计数增长回调
								new CountIncrementCallback(MockTabBaseFormView.this, likeCountTV),
								"");
					}
					break;
				}
				case REWARD_COMMENT:
				{
					final String title = (String) getSerializableData("data_pyh_title");
					
					// 资源类型
					final int bonusCoin = getIntData("data_old_panda_restype");
					
					final Context context = getContext();
					if (context != null && context instanceof Activity && relationData != null)
					{
						final Activity activity = (Activity) context;
						// Same arguments and callback as PYH_REWARD.
						NdActionDispatcher.readUserDo(activity, relationData.href, String.valueOf(bonusCoin), null,
								// 打赏回调
								new RewardCoinCallback(MockTabBaseFormView.this, likeCountTV),
								title);
					}
					break;
				}
				// Any other user-do type is ignored.
				default:break;
			}
		}
		while (false);
	}

	/**
	 * 打开动作，然后改数字
	 */
	private void openAction(View clickTarget, View dislike, boolean liked, TextView likeCountTV,
			FormEntity.StyleForm7 relationData, final boolean openState)
	{
		// The open state is sent as "1" or "0"; CaptionCountCallback also receives relationData
		// along with the widgets.
		final Context context = getContext();
		if (context != null && context instanceof Activity && relationData != null)
		{
			final Activity activity = (Activity) context;
			NdActionDispatcher.readUserDo(activity, relationData.href, String.valueOf(openState?1 :0), null,
					new CaptionCountCallback(MockTabBaseFormView.this, likeCountTV, relationData, clickTarget,dislike, liked));
		}
	}

	/**
	 设置状态控件的选中状态，点击控件在选中后不可再点，需要时播放放大动画
	 */
	static void updateSelectedState(View clickTarget, View stateView, boolean animate, boolean selected)
	{
		// Does nothing if either view is null. Selecting the state view disables the click target,
		// and deselecting enables it again.
		if (clickTarget != null && stateView != null)
		{
			stateView.setSelected(selected);
			clickTarget.setEnabled(!selected);
			if (animate)
			{
				// The view scales from 1.0 to 1.2 about its centre over 300 ms, once; with
				// fillAfter false it snaps back to normal size when the animation ends.
				ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setStartOffset(0L);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				animation.setDuration(300L);
				animation.setFillAfter(false);
				animation.setRepeatCount(0);
				// Clearing first makes a repeated call restart the pulse instead of stacking
				// animations.
				stateView.clearAnimation();
				stateView.startAnimation(animation);
			}
		}
	}

	/**
	 把变化后的值记到首个评论或章节素材的状态里
	 */
	static void saveFormState(MockTabBaseFormView formView, StyleLayout styleLayout, String key, int value)
	{
		// Only runs with a layout and a stored item_position above 0; position 0 or below saves
		// nothing.
		if (styleLayout != null && formView.getStateInt("item_position") > 0)
		{
			NdStyleFormData formData = styleLayout.getStyleFormData();
			if (formData != null)
			{
				// Groups are rebuilt from the layout's form data and scanned in order; only the
				// first form in each group, and its first style form, are checked.
				ArrayList<FormGroup> groups = StyleHelper.buildFormGroups(formData);
				if (groups != null && !groups.isEmpty())
				{
					int size = groups.size();
					for (int i = 0; i < size; i++)
					{
						FormGroup group = groups.get(i);
						if (group == null)
							continue;

						FormEntity entity;
						if (group.formList != null && !group.formList.isEmpty())
							entity = group.formList.get(0);
						else
							entity = null;
						if (entity == null)
							continue;

						FormEntity.StyleForm styleForm = entity.getStyleForm(0);
						// The first group led by a StyleForm9 or StyleForm17 wins: its commentId
						// or chapterID keys the cache entry, and the method returns without
						// looking further.
						if (styleForm != null && styleForm instanceof FormEntity.StyleForm9)
						{
							String commentId = ((FormEntity.StyleForm9) styleForm).commentId;
							Bundle bundle = new Bundle();
							bundle.putString("command_id", commentId);
							try
							{
								// A failure here is only logged; the bundle is still cached,
								// holding just the command_id entry.
								bundle.putInt(key, value);
							}
							catch (Exception e)
							{
								Logger.e(e);
							}
							BundleCache.getInstance().put(commentId, bundle);
							return;
						}
						if (styleForm != null && styleForm instanceof FormEntity.StyleForm17)
						{
							String chapterID = ((FormEntity.StyleForm17) styleForm).chapterID;
							Bundle bundle = new Bundle();
							bundle.putString("command_id", chapterID);
							try
							{
								bundle.putInt(key, value);
							}
							catch (Exception e)
							{
								Logger.e(e);
							}
							BundleCache.getInstance().put(chapterID, bundle);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 刷新当前显示的页面
	 */
	static void refreshTopActivity()
	{
		// Uses the activity at stack index 2, not the top one; nothing happens if it is absent or
		// is none of the four handled types.
		BaseActivity activity = ActivityStack.getInstance().findActivityAt(2);
		if (activity != null)
		{
			if (activity instanceof StyleActivity)
			{
				((StyleActivity) activity).refresh(false, false, true);
			}
			else if (activity instanceof SidebarActivity)
			{
				((SidebarActivity) activity).refresh(false, false, true);
			}
			else if (activity instanceof PyhDetailActivity)
			{
				((PyhDetailActivity) activity).refresh(false, false, true);
			}
			else if (activity instanceof PyhActivity)
			{
				((PyhActivity) activity).refresh(false, true);
			}
		}
	}

}
