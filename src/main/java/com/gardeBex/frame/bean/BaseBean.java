/*
 * Empty base class with no fields or methods.
 */
package com.gardeBex.frame.bean;

public class BaseBean {

}
