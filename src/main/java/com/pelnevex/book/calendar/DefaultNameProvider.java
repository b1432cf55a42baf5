/*
 * Concrete RotatingNameProvider with nothing of its own.
 */
package com.pelnevex.book.calendar;

public class DefaultNameProvider extends RotatingNameProvider
{
}
