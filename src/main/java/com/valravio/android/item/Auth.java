package com.valravio.android.item;

/**
 * Empty holder type; its request, result and API live in the Auth$ classes.
 */
public class Auth {
}
