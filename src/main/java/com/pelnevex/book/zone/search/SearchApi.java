/*
 * Holds the base request URL, ending in an open act parameter to which the action name is
 * appended.
 */
package com.pelnevex.book.zone.search;

import com.pelnevex.book.ApplicationInit;

public interface SearchApi {

    public static final String apiUrl = ApplicationInit.baseUrl + "Service/Api.ashx?act=";

}
