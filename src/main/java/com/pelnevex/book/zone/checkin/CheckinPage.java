/*
 * Data for one pager page: its index, the column labels, the items, and a grid size that is set
 * after construction. The renderers read all of these fields.
 */
package com.pelnevex.book.zone.checkin;

import java.util.ArrayList;

public final class CheckinPage {
    /** 分页索引 */
    private int pageIndex;

    /** 列标签 */
    private String[] labels;

    /** 分页元素 */
    private ArrayList<CheckinItem> items;

    /**
     * 列数
     */
    private int columns;

    /**
     * 行数
     */
    private int rows;

    /**
     * Columns and rows start at 0 and must be set with setColumns and setRows before rendering;
     * while either is 0, GridPageRenderer returns null and buildLabelRow returns null when columns
     * is 0. The labels and items are kept as the references passed in.
     */
    public CheckinPage(int pageIndex, String[] labels,
                       ArrayList<CheckinItem> items) {
        this.pageIndex = pageIndex;
        this.labels = labels;
        this.items = items;
    }

    /**
     * 获取分页索引
     * 
     * @return 分页索引
     */
    public final int getPageIndex() {
        return this.pageIndex;
    }

    /**
     * 获取列标签
     * 
     * @return 列标签
     */
    public final String[] getLabels() {
        return this.labels;
    }

    /**
     * 获取分页元素
     * 
     * @return 分页元素
     */
    public final ArrayList<CheckinItem> getItems() {
        return this.items;
    }

    /**
     * 获取列数
     * 
     * @return 列数
     */
    public final int getColumns() {
        return this.columns;
    }

    /**
     * 设置列数
     * 
     * @param columns
     *            列数
     */
    public final void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * 获取行数
     * 
     * @return 行数
     */
    public final int getRows() {
        return this.rows;
    }

    /**
     * Rows also sets the page height in computeHeight. RefreshHandler gives both month pages the
     * same row count, so they render at the same height.
     */
    public final void setRows(int rows) {
        this.rows = rows;
    }
}
