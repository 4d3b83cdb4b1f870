/*
 * Declares an empty class that has no fields or methods.
 */
package com.cc.meow.utils;

public class MD5 {

}
