package com.velmenex.velmenexQ.server;

/**
 * The account part of the API stand-in: registration with SMS codes, login tokens, passwords and the
 * user's profile.
 */
class Accounts {

    Accounts(ApiServer server) {
    }
}
