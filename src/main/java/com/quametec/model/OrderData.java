package com.quametec.model;

import java.io.Serializable;

/**
 * Only referenced as a type by the replies and screens here, so it carries no fields.
 */
public class OrderData implements Serializable {
}
