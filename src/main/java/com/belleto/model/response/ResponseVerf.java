package com.belleto.model.response;

/**
 * Declares no members of its own, so it carries only what ResponseBase provides.
 */
public class ResponseVerf extends ResponseBase {
}
