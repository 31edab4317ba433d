/*
 * Turns response JSON text into a typed ServiceResponse and may throw any exception on bad input.
 */
package org.obnorio.client.util;

import org.obnorio.entity.ServiceResponse;

public interface IJsonParser<T> {

	ServiceResponse<T> parse(String json) throws Exception;

}
