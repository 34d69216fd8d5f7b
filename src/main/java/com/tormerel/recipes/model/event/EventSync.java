/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.tormerel.recipes.model.event;

public class EventSync {
}
