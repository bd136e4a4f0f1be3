package com.ralveza.vcs.app.data.net

/**
 * Declares no endpoints, so a client created from it offers no calls.
 */
interface ChatGptApi
