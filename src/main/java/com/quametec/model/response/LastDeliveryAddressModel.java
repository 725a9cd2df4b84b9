package com.quametec.model.response;

import java.io.Serializable;

/**
 * Only referenced as a type by LoginResponse, so it carries no fields.
 */
public class LastDeliveryAddressModel implements Serializable {
}
