/*
 * Empty class with no fields or methods.
 */
package com.bellazo.obnorio.domain;

public class DiscountDomain {

}
