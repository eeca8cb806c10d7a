/*
 * Stand-in for the Ifun SDK's answer callback (com.velrobex.common.ResultHandler): the SDK's
 * answer as text, JSON on success.
 */
package com.velrobex.common;

public interface ResultHandler {
	void HandlerResult(String result);
}
