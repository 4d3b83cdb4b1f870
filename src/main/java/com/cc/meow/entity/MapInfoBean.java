/*
 * Empty type with no fields or methods; its instances carry no data.
 */
package com.cc.meow.entity;

public class MapInfoBean {
}
