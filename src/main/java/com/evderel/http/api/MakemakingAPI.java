package com.evderel.http.api;

/**
 * Declares no endpoints, so a proxy created from it exposes no calls.
 */
public interface MakemakingAPI {
}
