/*
 * Declares a public class with no fields or methods.
 */
package com.gd.proj183.routdata.common.address;

public class AddressLogic {
}
