package com.zenlelia.neighbourhood.Responses;

/**
 * Nothing in the answer is read: a successful response is all the caller needs.
 */
public class PostHotspotResponse {
}
