/*
 * Declares no fields or methods; an instance carries nothing but its type.
 */
package com.zenlador.ui.network.model.entities;

public class SendStatusSuccess {
}
