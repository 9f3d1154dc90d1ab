/*
 * Empty class with no fields or methods.
 */
package com.gardeBex.frame.bean;

public class DirectorySetting {
}
