package com.quametec.model.response.order_action;

import java.io.Serializable;

/**
 * Only referenced as a type by the replies and screens here, so it carries no fields.
 */
public class PromoModel implements Serializable {
}
