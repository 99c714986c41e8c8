/*
 * Empty class with no fields or methods.
 */
package com.zenlador.ui.network.model.entities;

public class LocationId {

}
