/*
 * Declares an empty type with no fields or methods.
 */
package com.nortetor.renextop.entity;

public class Ticket {}
