/*
 * Drives dragging of book covers on a paged shelf grid and on a separate shelf panel that can be
 * shown over it. handleTouch receives each touch event: a press arms a delayed long-press message,
 * and movement before a drag begins only marks the gesture as moved. Once dragView is set, moves
 * reposition the lifted view inside container and may flip the pager page, mark a cover to drop
 * onto, or slide neighbouring books one slot along. Release goes through finishDrag, which drops
 * onto the target, opens the book on a quick tap, or animates the view back. bookViews and
 * bookPositions cache the current page's slots, rebuilt by refreshSlots, while dragIndex,
 * targetIndex and animating carry state between these steps and the Handler callbacks; setShelf
 * and setContainer must run before touches arrive.
 */
package com.pelnevex.book.bookshelf;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import htds.android.support.v4.view.ViewPager;

import java.io.File;

//拖动书
public final class BookDragController {
	/**
	 * 槽位集合. 需要动态刷新.
	 */
	View[] bookViews;
	/**
	 * 槽位坐标集合.
	 */
	Point[] bookPositions;
	/**
	 * 拖动对象
	 */
	View dragView;
	/**
	 * 拖动对象的父节点
	 */
	View dragParent;
	/**
	 * 拖动对象松开后返回的坐标
	 */
	int[] dragTarget;
	/**
	 * 开始拖动时的书架页
	 */
	int currentPage;
	/**
	 * 触摸坐标
	 */
	float[] lastTouchPoint;
	/**
	 * 触摸时间
	 */
	long lastTouchTime;
	/**
	 * 拖动开始时间
	 */
	long dragStartTime;
	/**
	 * 书架
	 */
	BookShelfController shelf;

	/**
	 * Holds the lifted view while it is dragged; attachToContainer and moveDragView cast the
	 * view's params to AbsoluteLayout.LayoutParams, so views added here need that kind of params.
	 */
	ViewGroup container;

	/**
	 * 被拖动对象所在的槽位
	 */
	int dragIndex = -1;
	/**
	 * 释放后要置入的槽位
	 */
	int targetIndex = -1;
	/**
	 * 是否可拖动
	 */
	boolean enabled = true;
	/**
	 * 是否正在执行动画
	 */
	Boolean animating = false;

	/**
	 * 手势状态，0为点击，2为已移动
	 */
	int gestureState;

	/**
	 * 拖动到书架区的标记
	 */
	Boolean pendingShelfDrop = false;

	/**
	 * 按下点相对拖动对象的x偏移, 用于计算拖动时View的新坐标
	 */
	int touchOffsetX = 0;
	/**
	 * 按下点相对拖动对象的y偏移, 用于计算拖动时View的新坐标
	 */
	int touchOffsetY = 0;

	/**
	 * 提示只显示一次的标记
	 */
	boolean toastShown = false;
	/**
	 * 运行时标志, 当按下并长时间不动时，自动判定为拖动.
	 */
	boolean longPressPending = false;
	/**
	 * 压下的模式, 1为书架面板未显示, 2为书架面板显示
	 */
	private int pressMode = 0;

	/**
	 * 延迟200毫秒后自动触发长按动作.
	 */
	Handler longPressHandler = new LongPressHandler(this);

	/**
	 * Sent an empty message as the first step of finishDrag.
	 */
	Handler moveHandler = new DragHandler(this);

	/**
	 * 上次拖动未结束时又按下, 延迟100毫秒处理
	 */
	Handler dragStartHandler = new DragStartHandler(this);

	/**
	 * 松开时若正在执行动画, 延迟处理松开
	 */
	private Handler releaseHandler = new ReleaseHandler(this);

	/**
	 * Source of the page index; getCurrentPage converts its item index into a shelf page.
	 */
	private ViewPager pager;
	/**
	 * 初始点击坐标
	 */
	private float[] touchDownPoint;

	/**
	 * Only touchDownPoint is allocated here; lastTouchPoint is created in startDrag, so move
	 * handling with dragView set depends on startDrag having run first.
	 */
	public BookDragController(ViewPager pager) {
		this.pager = pager;
		touchDownPoint = new float[2];
	}

	/**
	 * Setting 0 lets the next release count as a tap again.
	 */
	static void resetGestureState(BookDragController controller) {
		controller.gestureState = 0;
	}

	static void enableDrag(BookDragController controller) {
		controller.enabled = true;
	}

	static void resetToastShown(BookDragController controller) {
		controller.toastShown = false;
	}

	static void clearLongPressPending(BookDragController controller) {
		controller.longPressPending = false;
	}

	/**
	 * Returns true for presses and for events before a drag starts, and false for moves and
	 * releases while a view is being dragged.
	 */
	public final boolean handleTouch(MotionEvent event) {
		if (!enabled)
			return true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press while a drag is still live disables touch and defers to dragStartHandler
			// after 100 ms; enabled stays false until enableDrag, reset or an idle page scroll
			// sets it back.
			if (dragIndex != -1) {
				enabled = false;
				dragStartHandler.sendMessageDelayed(dragStartHandler
						.obtainMessage(0), 100);
				return true;
			} else if (!ViewUtils.isIntervalPassed(event.hashCode(), 500)) {
				return true;
			}
			touchDownPoint[0] = event.getX();
			touchDownPoint[1] = event.getY();

			// pressMode records whether the panel was visible at press time, so the release check
			// below uses the state from the press, not from the release.
			longPressPending = true;

			boolean isShelfVisible = isShelfVisible();
			pressMode = !isShelfVisible ? 1 : 2;

			// MotionEvent.obtain copies the event, so the message delivered 200 ms later still
			// holds valid coordinates after the framework recycles the original.
			Message msg = longPressHandler
					.obtainMessage(0, MotionEvent.obtain(event));
			longPressHandler.sendMessageDelayed(msg, 200);
			return true;
		} else if (dragView == null) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Moving more than 2 scaled units before any drag cancels the pending long press
				// and marks the gesture as moved, so it can no longer count as a tap.
				if (distance(touchDownPoint[0], touchDownPoint[1], event
						.getX(), event.getY()) > ViewUtils
						.getScaledSize(2.0F)) {
					if (longPressPending) {
						longPressPending = false;
					}
					gestureState = 2;
				}
			} else {
				// Any other event here, such as up or cancel, also cancels the pending long press.
				if (longPressPending) {
					longPressPending = false;
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A still tap with the panel hidden hands the touched, unlocked book to
					// shelf.onDragStart, the same call finishDrag uses for a tap on a lifted
					// cover.
					if (pressMode == 1 && gestureState < 2) {
						int pos = findSlotAt(event);
						if (pos != -1) {
							View view = bookViews[pos];
							if (view != null && !isLocked(view)) {
								this.shelf.onDragStart(view);
							}
						}
					}
					pressMode = 0;
					gestureState = 0;
				}
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// With the panel visible, moves only reposition the view and check for a drop onto the
			// panel; page flips and slot shifts are skipped.
			if (isShelfVisible()) {
				synchronized (pendingShelfDrop) {
					moveDragView(event);
					// 拖动对象的中心高于书架面板时, 加入书架
					if (!pendingShelfDrop && isShelfVisible()) {
						int[] posShelfView = getViewPosition(shelf.getDropTarget()
								.findViewById(R.id.bookcase_bk));
						// Example: top 400 and height 200 put the centre at 500, so a panel image
						// whose top is at 520 arms the drop.
						if (dragView.getTop() + dragView.getHeight() / 2 < posShelfView[1]) {
							BookShelfTag frontTag = (BookShelfTag) dragView
									.findViewById(R.id.book_frontimg).getTag();
							File file = frontTag.getFile();
							// Built from the file's grandparent directory: for /a/b/c/x.txt,
							// getParentFile is /a/b/c and its getParent is /a/b, giving
							// /a/b/x.txt.
							String path = file.getParentFile().getParent() + "/" + file.getName();
							if (new File(path).exists()) {
								// 文件已存在时只提示一次
								if (!toastShown) {
									Toast.makeText(ApplicationInit.appContext,
											R.string.bookcase_toast_locked, 0)
											.show();
									toastShown = true;
								}
							} else {
								// Once set, later moves skip this check, and finishDrag returns
								// the view and calls shelf.cancelDrag instead of sliding it back.
								pendingShelfDrop = true;
								AlphaAnimation alpha = new AlphaAnimation(0.5F,
										1.0F);
								alpha.setDuration(500);
								alpha.setFillAfter(true);
								alpha.setAnimationListener(new FadeInListener(this));
								((View) shelf.getDropTarget().getParent())
										.startAnimation(alpha);
							}
						}
					}
				}
			} else {
				/**
				 * 同步判断防止被拖动与松开执行同时执行
				 */
				synchronized (animating) {
					// Moves are ignored while a slot shift animation has animating set.
					if (dragView != null && !animating) {
						// 已翻页、已选中目标或已移动槽位时, 本次不再做其它判断
						boolean done = false;
						moveDragView(event);

						/**
						 * 距拖动开始超过500毫秒才判断翻页或换位
						 */
						if (System.currentTimeMillis() - dragStartTime > 500) {
							/**
							 * 拖动速度较慢时才允许翻页
							 */
							boolean slowDrag = isSlowMove(event, 45) && ViewUtils.isIntervalPassed(10001, 500);
							// isSlowMove compares pixels per second since the previous move event:
							// 4 px in 100 ms is 40 px/s, which passes this 45 limit.
							if (slowDrag) {
								int[] posDragView = getViewPosition(dragView);
								// leftOut 左侧的距离.
								int leftOut = posDragView[0];
								// flip 向左翻页为-1, 向右翻页为1
								int flip = 0;
								// Example with a view width of 100: a left edge at -45 is more
								// than 40 px off screen, so it flips back, but only when the shelf
								// page is above 0; a left edge past table width minus 50 flips
								// forward when a next pager item exists.
								if (leftOut < 0
										&& Math.abs(leftOut) > dragView
												.getWidth() * 4 / 10
										&& getCurrentPage() > 0) {
									// 向左，找上一页
									flip = -1;
								}
								else if (leftOut + dragView.getWidth() / 2 > shelf.currentTable().getWidth()
										&& pager.getCurrentItem() < pager.getAdapter()
												.getCount() - 1) {
									// 向右，找下一页
									flip = 1;
								}
								if (flip != 0) {
									if (flip == 1) {
										pager.setCurrentItem(
												pager.getCurrentItem() + 1,
												true);
									} else {
										pager.setCurrentItem(
												pager.getCurrentItem() - 1, true);
									}
									// A flip ends this event's checks; once the pager settles,
									// onPageScrollState calls settleDrag to move the book onto the
									// new page.
									done = true;
								}
							}

							// 如果没有翻页，检查书是否与其它封面相交叉
							if (!done
									&& isSlowMove(event, 80) && targetIndex == -1) {
								// 找出可以放下的位置，然后显示二者的动画
								int change = findDropTarget();
								// A marked target hides both book names, scales the target cover
								// up by 10% and highlights the dragged cover, all inside a try so
								// a missing child view only logs.
								if (change != -1) {
									targetIndex = change;
									done = true;
									try {
										View target = bookViews[targetIndex];
										target
												.findViewById(
														R.id.book_bookname)
												.setVisibility(
														View.INVISIBLE);
										dragView
												.findViewById(
														R.id.book_bookname)
												.setVisibility(
														View.INVISIBLE);

										ImageView sourceName = (ImageView) target
												.findViewById(R.id.book_coverimg);
										ScaleAnimation lab = new ScaleAnimation(
												1.0F, 1.1F, 1.0F, 1.1F,
												Animation.RELATIVE_TO_SELF,
												0.5F,
												Animation.RELATIVE_TO_SELF,
												0.5F);
										lab.setDuration(100L);
										lab.setFillAfter(true);
										// 目标图像放大，告诉用户可以放下
										sourceName.startAnimation(lab);

										// Drops the held 1.2 scale left by the pulse from
										// startDrag.
										dragView.clearAnimation();

										BookShelfImageView dragBook = (BookShelfImageView) dragView
												.findViewById(R.id.book_frontimg);
										// 拖放过程中加亮图像
										dragBook.setEffect(true);
										dragBook.invalidate();
									} catch (Exception e) {
										Logger.warn(e);
									}
								}
								/**
								 * 没有交叉的封面时, 移动到靠近的槽位
								 */
								else if (isSlowMove(event, 25)) {
									// settleDrag first moves the dragged book onto this page's
									// edge slot if the page changed, then shiftBooks slides the
									// books between that slot and the nearby one.
									int slotIndex = findNearestEmptySlot();
									if (slotIndex != -1) {
										done = true;
										int Indexdata = settleDrag(dragIndex);
										shiftBooks(Indexdata, slotIndex);
									}
								}
							}
						}
						// The target is released once the view's origin is more than 30% of its
						// width from the target slot's origin, 30 px for a width of 100.
						if (!done && targetIndex != -1) {
							boolean far = false;
							int[] posDragView = getViewPosition(dragView);
							if (distance(bookPositions[targetIndex].x,
									bookPositions[targetIndex].y,
									posDragView[0], posDragView[1]) > dragView
									.getWidth() * 3F / 10F) {
								far = true;
							}
							// 离开目标时取消目标的动画
							if (far) {
								// Resetting dragStartTime holds off new flip and target checks for
								// another 500 ms.
								dragStartTime = System.currentTimeMillis();
								try {
									View f = bookViews[targetIndex];
									targetIndex = -1;
									ImageView sourceName = (ImageView) f
											.findViewById(R.id.book_coverimg);
									ScaleAnimation lab = new ScaleAnimation(
											1.1F, 1.0F, 1.1F, 1.0F,
											Animation.RELATIVE_TO_SELF, 0.5F,
											Animation.RELATIVE_TO_SELF, 0.5F);
									lab.setDuration(100L);
									lab.setFillAfter(false);
									lab
											.setAnimationListener(new DropEndListener(
													this, f, sourceName));

									// The dragged view is scaled from 0.9 to 1.2 and kept there.
									ScaleAnimation lab_1 = new ScaleAnimation(
											0.9F, 1.2F, 0.9F, 1.2F,
											Animation.RELATIVE_TO_SELF, 0.5F,
											Animation.RELATIVE_TO_SELF, 0.5F);
									lab_1.setDuration(100L);
									lab_1.setFillAfter(true);

									dragView.startAnimation(lab_1);
									sourceName.startAnimation(lab);
								} catch (Exception e) {
									Logger.warn(e);
								}
								// Cleared again after the try, so the target is released even when
								// the animation setup throws.
								targetIndex = -1;
							}
						}
					}
				}
			}

			// Updated after the checks, so the next isSlowMove measures speed since this event.
			lastTouchPoint[0] = event.getX();
			lastTouchPoint[1] = event.getY();
			// After a drag has begun, the threshold for marking the gesture as moved is 3 scaled
			// units instead of 2.
			if (distance(touchDownPoint[0], touchDownPoint[1],
					lastTouchPoint[0], lastTouchPoint[1]) > ViewUtils
					.getScaledSize(3.0F)) {
				gestureState = 2;
			}
			lastTouchTime = System.currentTimeMillis();
		} else {
			synchronized (animating) {
				// 如果正在动画，在当前动画结束后再处理松开.
				if (animating) {
					// Waiting 201 ms outlasts the 200 ms slide animations built by
					// createTranslation, so the release is retried after a shift should be
					// finished.
					releaseHandler.sendMessageDelayed(releaseHandler
							.obtainMessage(0), 201);
				} else {
					finishDrag();
				}
			}
		}
		return false;
	}

	/**
	 * 得到当前真实的页值
	 */
	public final int getCurrentPage() {
		// In editable mode, pager item 0 is not a shelf page: pager item 3 maps to shelf page 2.
		if (shelf.isEditable()) {
			return pager.getCurrentItem() - 1;
		}
		return pager.getCurrentItem();
	}

	public final boolean isIdle() {
		return dragIndex == -1;
	}

	/**
	 * 将view从当前部位转移到Container节点
	 */
	private void attachToContainer(View view) {
		// Size and screen position are read before removeView, while the view still sits in its
		// cell; layout is called directly so it stays at the same spot without waiting for a
		// layout pass.
		int w = view.getWidth();
		int h = view.getHeight();
		int pos[] = getViewPosition(view);
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		container.addView(view);
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view
				.getLayoutParams();
		params.x = pos[0];
		params.y = pos[1];
		params.width = w;
		params.height = h;
		view.layout(pos[0], pos[1], pos[0] + params.width, pos[1]
				+ params.height);
		view.setLayoutParams(params);
		view.invalidate();
	}

	/**
	 * 将view转移到Container节点的指定坐标
	 */
	static void attachToContainer(BookDragController controller, View view, int[] pos) {
		int w = view.getWidth();
		int h = view.getHeight();
		((ViewGroup) view.getParent()).removeView(view);
		controller.container.addView(view);
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view
				.getLayoutParams();
		params.x = pos[0];
		params.y = pos[1];
		params.width = w;
		params.height = h;
		view.layout(pos[0], pos[1], pos[0] + params.width, pos[1]
				+ params.height);
		view.setLayoutParams(params);
		view.invalidate();
	}

	static void placeIntoSlot(BookDragController controller, int index) {
		controller.placeIntoSlot(index);
	}

	/**
	 * 使Container的子View移动到指定槽位，它可以在移动或缩进时使用
	 */
	private void placeIntoSlot(int end) {
		// Cells are counted row by row into one linear offset; with 3 cells per row, end 4 is row
		// 1, cell 1.
		int offset = 0;
		// 横向循环
		BookShelfTableLayout row = shelf.currentTable();
		int rowCount = row.getChildCount();
		int colCount;
		View view = bookViews[end];

		for (int i = 0; i < rowCount; i++) {
			ViewGroup col = (ViewGroup) row.getChildAt(i);
			// 纵向循环
			colCount = col.getChildCount();
			for (int j = 0; j < colCount; j++) {
				if (offset == end && view != null) {
					view.clearAnimation();
					ViewGroup child = (ViewGroup) col.getChildAt(j);
					// The cell is hidden while its child is swapped; if the view is not in
					// container it is only shown again, and an end past the last cell changes
					// nothing.
					child.setVisibility(View.GONE);
					if (container.indexOfChild(view) >= 0) {
						container.removeView(view);
						child.addView(view);
					}
					child.setVisibility(View.VISIBLE);
					return;
				}
				offset++;
			}
		}
	}

	static int findSlotAt(BookDragController controller, MotionEvent event) {
		return controller.findSlotAt(event);
	}

	/**
	 * 找出触摸坐标对应的槽位
	 */
	private int findSlotAt(MotionEvent event) {
		// Slots are rebuilt lazily when a drop or reset has cleared them.
		if (bookViews == null)
			refreshSlots();
		if (bookViews != null) {
			int r = bookViews.length;
			for (int i = 0; i < r; i++) {
				if (bookViews[i] != null) {
					View view = bookViews[i].findViewById(R.id.book_frontimg);
					int[] pos = getViewPosition(view);
					// 点击在书的封面区域内时
					if (event.getX() > pos[0] + ViewUtils.dipToPx(20F)
							&& event.getX() < pos[0] + view.getWidth()
									- ViewUtils.dipToPx(15F)
							&& event.getY() > pos[1] + ViewUtils.dipToPx(20F)
							&& event.getY() < pos[1] + view.getHeight()
									- ViewUtils.dipToPx(15F)) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * 移动槽位的动画结束后, 依次移动槽位中的书, 并把被拖动的书放到 to 槽位
	 */
	static void completeShift(BookDragController controller, int from, int to) {
		Logger.error("$$$ Hi,baby!!!");
		// Example from 1 to 3: slot 1 takes slot 2's book, slot 2 takes slot 3's, each is placed
		// back into its cell, and slot 3 then takes dragView.
		if (from != to) {
			if (from < to) {
				for (; from < to; from++) {
					controller.bookViews[from] = controller.bookViews[from + 1];
					controller.placeIntoSlot(from);
				}
			} else {
				for (; from > to; from--) {
					controller.bookViews[from] = controller.bookViews[from - 1];
					controller.placeIntoSlot(from);
				}
			}
			controller.bookViews[to] = controller.dragView;
			controller.dragIndex = to;
			// The return position becomes slot to's cached origin, and dragParent becomes the cell
			// at linear index to, found by the same row-then-cell count as placeIntoSlot.
			controller.dragTarget[0] = controller.bookPositions[controller.dragIndex].x;
			controller.dragTarget[1] = controller.bookPositions[controller.dragIndex].y;
			// 找出 to 槽位对应的节点
			BookShelfTableLayout row = controller.shelf.currentTable();
			int rowCount = row.getChildCount();
			int offset = 0;
			View slot = null;
			search:
			for (int i = 0; i < rowCount; i++) {
				ViewGroup col = (ViewGroup) row.getChildAt(i);
				int colCount = col.getChildCount();
				for (int j = 0; j < colCount; j++) {
					if (offset == to) {
						slot = col.getChildAt(j);
						break search;
					}
					offset++;
				}
			}
			controller.dragParent = slot;
			Logger.error("dragBookIndex " + controller.dragIndex);
		}
	}

	/**
	 * 翻页后把被拖动的书换到当前页的首/末槽位, 返回其槽位号
	 */
	private int settleDrag(int index) {
		// Returns 0 with no drag, and returns index unchanged when the drag is still on its start
		// page.
		if (dragIndex == -1)
			return 0;
		int offset = -1;
		/**
		 * 开始拖动的页大于当前页时放到末尾槽位, 小于当前页时放到首个槽位
		 */
		if (currentPage > getCurrentPage()) {
			// Example with a page size of 12, dragging slot 5 from page 1 to page 2: offset is 0,
			// and the shelf moves item 17 to item 24; going back a page uses offset 11.
			offset = shelf.getPageSize() - 1;
		} else if (currentPage < getCurrentPage()) {
			offset = 0;
		}
		if (offset != -1) {
			int target = shelf.getPageSize() * getCurrentPage() + offset;
			shelf.moveBook(shelf.getPageSize() * currentPage + dragIndex, target);
			// The book already in the edge slot moves into the dragged book's old cell, and that
			// edge cell becomes dragParent, so a return animation ends in the new cell.
			View swap = bookViews[offset];
			View parent = (View) swap.getParent();
			((ViewGroup) swap.getParent()).removeView(swap);
			((ViewGroup) dragParent).addView(swap);
			currentPage = getCurrentPage();
			bookViews[offset] = dragView;
			dragIndex = offset;
			dragParent = parent;
			return dragIndex;
		}
		return index;
	}

	/**
	 * 把start到end之间的书依次移动一个槽位
	 */
	private void shiftBooks(int start, int end) {
		// Out-of-range or equal indices do nothing, so a shift never touches slots outside the
		// cache.
		if (bookViews == null || start < 0 || start >= bookViews.length
				|| end < 0 || end >= bookViews.length || start == end) {
			return;
		}
		AnimationSet animationset = new AnimationSet(true);
		ShiftEndListener animatorListener = new ShiftEndListener(this, end,
				start);
		// Example start 2, end 5: books 3, 4 and 5 each slide one slot toward 2; with start above
		// end, books end to start-1 slide one slot up instead.
		if (start < end) {
			for (int n = start; n < end; n++) {
				attachToContainer(bookViews[n + 1]);
				Animation an = getSlideAnimation(n + 1, n);
				bookViews[n + 1].setAnimation(an);
				animationset.addAnimation(an);
				if (n == start) {
					// Only the first animation carries the listener; animating stays true until
					// something clears it, and handleTouch defers moves and releases meanwhile.
					animating = true;
					an.setAnimationListener(animatorListener);
				}
			}
		} else {
			for (int n = end; n < start; n++) {
				attachToContainer(bookViews[n]);
				Animation an = getSlideAnimation(n, n + 1);
				bookViews[n].setAnimation(an);
				animationset.addAnimation(an);
				if (n == end) {
					animating = true;
					an.setAnimationListener(animatorListener);
				}
			}
		}
		// Keeps the dragged book drawn above the books sliding past it.
		dragView.bringToFront();
		animationset.start();
	}

	private Animation getSlideAnimation(int start, int end) {
		int startPos[] = new int[2];
		startPos[0] = bookPositions[start].x;
		startPos[1] = bookPositions[start].y;
		int endPos[] = new int[2];
		endPos[0] = bookPositions[end].x;
		endPos[1] = bookPositions[end].y;
		return createTranslation(startPos, endPos);
	}

	/**
	 * target - source = delta
	 */
	private static Animation createTranslation(int source[], int target[]) {
		// Offsets are relative to the view's current place: source (10,20) and target (110,20)
		// translate by (100,0) over 200 ms, and the view snaps back when it ends.
		TranslateAnimation translateanimation = new TranslateAnimation(0.0F,
				target[0] - source[0], 0.0F, target[1] - source[1]);
		translateanimation.setDuration(200L);
		translateanimation.setFillAfter(false);
		return translateanimation;
	}

	final int[] getViewPosition(View view) {
		int pos[] = new int[2];
		try {
			if (view != null) {
				// Null views give (0,0), and a failure logs and returns whatever was filled in so
				// far.
				view.getLocationOnScreen(pos);
				int maxWidth = shelf.currentTable().getWidth();
				if (view != dragView) {
					// 把其它页的坐标换算到当前页
					while (maxWidth > 0 && (pos[0] < 0 || pos[0] > maxWidth)) {
						if (pos[0] < 0)
							pos[0] += maxWidth;
						else
							pos[0] -= maxWidth;
					}
				}
				// The status bar height is removed so y matches the coordinates used for touches
				// and container positions.
				pos[1] -= StatusBarHeight.getHeight();
			}
		} catch (Throwable t) {
			Logger.error(t);
			Logger.error("$$  **** getViewPositon error ****");
		}
		return pos;
	}

	/**
	 * 开始拖动: 记录初始坐标并把拖动对象转移到Container节点
	 */
	static void startDrag(BookDragController controller, MotionEvent event) {
		// Requires dragView to be set; the current start time makes flip and target checks wait
		// 500 ms.
		controller.dragStartTime = System.currentTimeMillis();
		controller.targetIndex = -1;
		controller.dragTarget = controller.getViewPosition(controller.dragView);
		if (controller.bookViews == null) {
			controller.refreshSlots();
		}
		controller.lastTouchPoint = new float[] { event.getX(), event.getY() };
		// A touch at (150,300) on a view at (100,250) gives offsets (50,50), which moveDragView
		// subtracts so the grab point stays under the finger.
		controller.touchOffsetX = (int) (event.getX() - controller.dragTarget[0]);
		controller.touchOffsetY = (int) (event.getY() - controller.dragTarget[1]);
		controller.attachToContainer(controller.dragView);
		pulse(controller.dragView, 100);
	}

	/**
	 * 因为封面位置是动态变化的,所以需要刷新成最新的。
	 */
	final void refreshSlots() {
		BookShelfTableLayout row = shelf.currentTable();
		if (row == null)
			return;
		// Arrays are sized once from the row count times the first row's cell count, and are
		// reused until reset or a drop clears bookViews.
		int colCount, rowCount = row.getChildCount();
		int id = 0;
		for (int i = 0; i < rowCount; i++) {
			ViewGroup col = (ViewGroup) row.getChildAt(i);
			colCount = col.getChildCount();
			if (bookViews == null) {
				bookViews = new View[rowCount * colCount];
			}
			if (bookPositions == null) {
				bookPositions = new Point[rowCount * colCount];
			}

			for (int j = 0; j < colCount; j++) {
				ViewGroup child = (ViewGroup) col.getChildAt(j);
				// Hidden cells leave null entries, which findNearestEmptySlot, findDropTarget and
				// findSlotAt skip.
				if (child.getVisibility() != View.VISIBLE) {
					bookViews[id] = null;
					bookPositions[id] = null;
				} else {
					bookViews[id] = child.findViewById(R.id.book_booklayout);
					int[] b = getViewPosition(bookViews[id]);
					bookPositions[id] = new Point(b[0], b[1]);
				}
				id++;
			}
		}
	}

	static void pulse(View view) {
		// A 1 ms duration applies the held 1.2 scale almost at once.
		pulse(view, 1);
	}

	private static void pulse(View view, int duration) {
		ScaleAnimation lab = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		lab.setDuration(duration);
		lab.setFillAfter(true);
		view.startAnimation(lab);
	}

	/**
	 * 清除动画和特效
	 * 
	 * @param view
	 *            BookShelfLayout
	 */
	static void clearEffect(View view) {
		// Hidden views are left untouched.
		if (view.getVisibility() == View.VISIBLE) {
			view.findViewById(R.id.book_bookname).setVisibility(View.VISIBLE);
			BookShelfImageView bookImage = (BookShelfImageView) view
					.findViewById(R.id.book_frontimg);
			bookImage.setEffect(false);
			bookImage.invalidate();
			ImageView sourceName = (ImageView) view
					.findViewById(R.id.book_coverimg);
			sourceName.clearAnimation();
			view.clearAnimation();
		}
	}

	/**
	 * 结束拖动后做的一些操作
	 */
	final void finishDrag() {
		// Once the release is handled, the next press starts as a tap again.
		moveHandler.sendEmptyMessage(0);
		synchronized (animating) {
			if (dragView != null && dragIndex != -1) {
				((View) dragView.getParent()).invalidate();
				boolean done = false;
				// A target the shelf refuses with canDrop falls through to the return path below.
				if (targetIndex != -1) {
					// 拖动松开后将被拖动元素放置到目标位置
					if (!shelf.canDrop(dragIndex, targetIndex)) {
						targetIndex = -1;
					} else {
						done = true;
						// 10001 marks a drag from the panel, set by findShelfTarget; such a book,
						// or one dragged onto another page, goes back into dragParent instead of
						// its slot.
						if (dragIndex != 10001
								&& getCurrentPage() == currentPage) {
							placeIntoSlot(dragIndex);
						} else {
							clearEffect(dragView);
							container.removeView(dragView);
							((ViewGroup) dragParent).addView(dragView);
						}
						// The cells are kept for the next books: the target and the dropped book
						// show their names again.
						clearEffect(bookViews[targetIndex]);
						clearEffect(dragView);
						BookShelfImageView dragBook = (BookShelfImageView) dragView
								.findViewById(R.id.book_frontimg);
						dragBook.setEffect(false);
						dragBook.invalidate();
						((View) dragView.getParent())
								.setVisibility(View.INVISIBLE);
						bookViews[targetIndex]
								.findViewById(R.id.book_coverimg).clearAnimation();

						// bookViews is cleared afterwards, so the next lookup rebuilds the slots.
						shelf.dropItem(dragIndex, targetIndex);
						dragView = null;
						dragIndex = -1;
						targetIndex = -1;
						bookViews = null;
					}
				}
				if (!done) {
					// 判断为点击封面, 打开书
					if (gestureState < 2 && System.currentTimeMillis() - lastTouchTime < 150 && !isShelfVisible() && !isLocked(dragView)) {
						clearEffect(dragView);
						container.removeView(dragView);
						((ViewGroup) dragParent).addView(dragView);
						shelf.onDragStart(dragView);
						dragView = null;
						dragIndex = -1;
						targetIndex = -1;
						return;
					} else if (pendingShelfDrop) {
						clearEffect(dragView);
						container.removeView(dragView);
						((ViewGroup) dragParent).addView(dragView);
						dragView = null;
						dragIndex = -1;
						targetIndex = -1;
						shelf.cancelDrag();
						return;
					}
					int old[] = getViewPosition(dragView);
					// After a page change the return target is moved off screen: past the right
					// edge when the start page was later, or one width left of 0 when it was
					// earlier.
					if (getCurrentPage() != currentPage) {
						if (currentPage > getCurrentPage()) {
							dragTarget[0] = shelf.currentTable().getWidth();
						} else {
							dragTarget[0] = -1 * dragView.getWidth();
						}
					}
					Animation an = createTranslation(old, dragTarget);
					an.setAnimationListener(new ReturnEndListener(this));
					dragView.startAnimation(an);
				}
			}
			targetIndex = -1;
		}
	}

	/**
	 * 拖动书
	 */
	private void moveDragView(MotionEvent event) {
		// A touch x of 300 with an offset of 50 places the view's left edge at 250.
		int x = (int) event.getX() - touchOffsetX;
		int y = (int) event.getY() - touchOffsetY;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) dragView
				.getLayoutParams();
		params.x = x;
		params.y = y;
		dragView.setLayoutParams(params);
		dragView.layout(x, y, x + dragView.getWidth(), y + dragView.getHeight());
		((View) dragView.getParent()).invalidate();
	}

	private boolean isSlowMove(MotionEvent event, int speed) {
		// With no elapsed milliseconds the float division gives infinity or NaN, so the move
		// counts as fast.
		float moveSpeed = distance(lastTouchPoint[0], lastTouchPoint[1], event
				.getX(), event.getY())
				* 1000F / (System.currentTimeMillis() - lastTouchTime);
		return moveSpeed < speed;
	}

	/**
	 * 找出被拖动的书靠近的槽位
	 */
	private int findNearestEmptySlot() {
		// Returns the first cached slot whose origin lies within half the dragged view's width;
		// the book's own slot is skipped only on its start page.
		int pos[] = getViewPosition(dragView);
		int len = bookViews.length;
		for (int n = 0; n < len; n++) {
			if (n == dragIndex && currentPage == getCurrentPage())
				continue;
			if (this.bookPositions[n] == null)
				continue;
			if (distance(bookPositions[n].x, bookPositions[n].y, pos[0], pos[1]) < (float) dragView
					.getWidth() / 2.0F) {
				return n;
			}
		}
		return -1;
	}

	/**
	 * 找出被拖动的书与哪张封面交叉
	 */
	private int findDropTarget() {
		BookShelfImageView currentBook = (BookShelfImageView) dragView
				.findViewById(R.id.book_frontimg);
		// A locked book is never given a drop target.
		if (isLocked(dragView)) {
			return -1;
		}
		Object tag = currentBook.getTag();
		if (tag != null && (tag instanceof BookShelfTag)
				&& (((BookShelfTag) tag).hasTitle())) {
			return -1;
		}
		int pos[] = getViewPosition(dragView);
		int len = bookViews.length;
		for (int n = 0; n < len; n++) {
			if (n == dragIndex)
				continue;
			if(bookPositions[n] == null)//有可能为null
				continue;
			float dist;
			dist = distance(bookPositions[n].x, bookPositions[n].y, pos[0], pos[1]);
			// Matching needs the origins within 20% of the view's width; an encrypted book only
			// matches an encrypted one, and a mismatch ends the search at the first close slot.
			if ((dist) < (float) dragView.getWidth() * 2F / 10F
					&& !isLocked(bookViews[n])) {
				BookShelfImageView bookImage = (BookShelfImageView) bookViews[n]
						.findViewById(R.id.book_frontimg);

				if (currentBook.isEncrypted() && !bookImage.isEncrypted()) {
					return -1;
				}
				return n;
			}
		}
		return -1;
	}

	private static boolean isLocked(View view) {
		BookShelfImageView frontImage = (BookShelfImageView) view
				.findViewById(R.id.book_frontimg);
		Object tag = frontImage.getTag();
		// Locked means the cover image's tag is a BookShelfTag whose hasTitle is true; a missing
		// cover image would throw here.
		if (tag != null && tag instanceof BookShelfTag
				&& ((BookShelfTag) tag).hasTitle()) {
			return true;
		}
		return false;
	}

	private static float distance(int x1, int y1, int x2, int y2) {
		int dx = Math.abs(x1 - x2);
		int dy = Math.abs(y1 - y2);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		float dx = Math.abs(x1 - x2);
		float dy = Math.abs(y1 - y2);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public final void reset() {
		// pendingShelfDrop, toastShown and the pending handler messages are left as they are.
		bookViews = null;
		bookPositions = null;
		dragView = null;
		dragIndex = -1;
		targetIndex = -1;
		enabled = true;
		animating = false;
		gestureState = 0;
	}

	public final void onPageScrollState(int state) {
		try {
			// When scrolling stops, touch is enabled again, the slots are rebuilt for the new
			// page, and a dragged book is moved onto it; a touch drag on the pager disables touch.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				enabled = true;
				Logger.error("onPageChanged");
				refreshSlots();
				settleDrag(0);
			} else if (ViewPager.SCROLL_STATE_DRAGGING == state) {
				enabled = false;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public final void setContainer(ViewGroup container) {
		this.container = container;
	}

	/**
	 * 在书架面板中找出按下的书, 作为拖动对象
	 */
	static boolean findShelfTarget(BookDragController controller, MotionEvent event) {
		// Clears the pending panel drop before searching for a book in the panel.
		controller.pendingShelfDrop = false;
		View bookShelfView = controller.shelf.getDropTarget();
		ListView listView = (ListView)bookShelfView.findViewById(R.id.bookcase_book_listview);
		// Scans the visible list rows and returns true for the first visible book whose cover area
		// contains the touch.
		int loopRow = listView.getChildCount();
		for (int i = 0; i < loopRow; i++) {
			ViewGroup shelfView = (ViewGroup) listView.getChildAt(i);
			if (shelfView == null) {
				continue;
			}
			int loopColUnLock = shelfView.getChildCount();
			for (int j = 0; j < loopColUnLock; j++) {
				View book = shelfView.getChildAt(j);
				View bookViewUnLock = book.findViewById(R.id.book_booklayout);
				View bookviewImage = book.findViewById(R.id.book_frontimg);
				if (bookViewUnLock.getVisibility() == View.VISIBLE) {
					int[] currentUnLockView = controller.getViewPosition(book);
					if ((event.getX() > currentUnLockView[0]
							&& event.getX() < (currentUnLockView[0] + bookviewImage
									.getWidth()) && (event.getY() > currentUnLockView[1]))
							&& (event.getY() < ((currentUnLockView[1] + bookviewImage
									.getHeight())))) {
						// 按在左上角区域时不拖动
						if ((event.getY() - currentUnLockView[1]) < (ViewUtils
								.dipToPx(50F))
								&& (event.getX() - currentUnLockView[0]) < (ViewUtils
										.dipToPx(50F))) {
							return false;
						}
						controller.dragIndex = 10001;
						controller.dragView = bookViewUnLock;
						controller.dragParent = book;
						return true;
					}
				}
			}
		}
		return false;
	}

	final boolean isShelfVisible() {
		return shelf.getDropTarget().getVisibility() == View.VISIBLE;
	}

	public final void setShelf(BookShelfController bookShelf) {
		this.shelf = bookShelf;
	}

}
