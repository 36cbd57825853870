package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stand-in for the app's API server: the account endpoints. Sign-up, sign-in by phone or e-mail
 * and password, validation codes, password change and reset, profile, locale, legal consents,
 * push-token registration and log-out, the profile photo (kept and served here, named in users/me
 * under imageInfo), whether an e-mail is verified (verifiedtokens), in both forms the app uses:
 * the older one (session, users, validation/*, validate/*) that answers with the token in the x-access-token header and
 * counts a session as validated when two of password, phone code, e-mail code and a known install
 * passed (the app's LoginResponse.isFullyValidated), and the v2 one (v2/session/*,
 * v2/validation/*, v2/validate/*, v2/password) that walks a step token (x-step-token) through the
 * flow and ends with an access token in the body.
 *
 * Refusals are the codes the app's screens tell apart: a wrong v2 password or a wrong code 409, too
 * many wrong passwords 403, an identifier already taken at sign-up 479 (428 at the last step), an
 * unknown account 404. The older sign-in answers a wrong password with a session whose vPassword is
 * false, which the app reads as a bad password.
 */
final class AccountRoutes {

    private final StandInServer server;
    private final Store store;

    private AccountRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        AccountRoutes routes = new AccountRoutes(server);
        Router router = server.router();
        router.add("POST", "/session", routes::signIn);
        router.add("POST", "/users", routes::createUser);
        router.add("POST", "/validation/phone", call -> routes.sendCode(call, "phone"));
        router.add("POST", "/validation/email", call -> routes.sendCode(call, "email"));
        router.add("POST", "/validate/phone", call -> routes.validate(call, "phone"));
        router.add("POST", "/validate/email", call -> routes.validate(call, "email"));
        router.add("PUT", "/users", routes::updateUser);
        router.add("PUT", "/users/password", routes::changePassword);
        router.add("GET", "/users/me", routes::me);
        router.add("GET", "/users/{userID}", routes::userInfo);
        router.add("PUT", "/users/me/locale", routes::locale);
        router.add("GET", "/users/me/legal", routes::legal);
        router.add("PUT", "/users/me/legal", routes::updateLegal);
        router.add("POST", "/apns/devtoken", routes::pushToken);
        router.add("POST", "/logout", routes::logout);
        router.add("POST", "/users/{userID}/image", routes::uploadImage);
        router.addWithoutApiKey("GET", "/users/{userID}/image/{version}", routes::image);
        router.add("DELETE", "/users/{userID}/imageinfo", routes::deleteImage);
        router.add("GET", "/verifiedtokens/{idtype}", routes::verifiedToken);

        router.add("POST", "/v2/session/signup", routes::v2SignUp);
        router.add("POST", "/v2/session/signin", routes::v2SignIn);
        router.add("POST", "/v2/session/forgetpassword", routes::v2ForgotPassword);
        router.add("POST", "/v2/session/exchange", routes::v2Exchange);
        router.add("POST", "/v2/validation/{idType}", routes::v2SendCode);
        router.add("POST", "/v2/validate/{idType}", routes::v2Validate);
        router.add("PUT", "/v2/password", routes::v2SetPassword);
    }

    // ---- older sign-in and sign-up ------------------------------------------------------------

    /** POST session {identifier: "phone:…"|"email:…", password, installId}. */
    private Reply signIn(Call call) {
        Store.User user = store.userByReference(call.requireStr("identifier"));
        if (user == null || user.invited) {
            throw ApiException.notFound("no account with this identifier");
        }
        Store.Session session = store.newSession(user, call.str("installId"), branding(call));
        String password = call.str("password");
        // An empty password is how the app opens a session to reset a forgotten one, which a
        // locked account needs as much as any.
        if (password != null && !password.isEmpty()) {
            refuseLockedOut(user);
            session.passwordVerified = checkPassword(user, password);
        }
        return loginReply(session);
    }

    /** POST users {FirstName, LastName, password, language, country, email, phone, region}. */
    private Reply createUser(Call call) {
        String phone = emptyToNull(Store.normalizePhone(call.str("phone")));
        String email = emptyToNull(Store.normalizeEmail(call.str("email")));
        String password = call.requireStr("password");
        if (phone == null && email == null) {
            throw ApiException.badRequest("phone or email is required");
        }
        Store.User byPhone = phone == null ? null : store.userByPhone(phone);
        Store.User byEmail = email == null ? null : store.userByEmail(email);
        if ((byPhone != null && !byPhone.invited) || (byEmail != null && !byEmail.invited)) {
            throw new ApiException(479, "an account with this phone or email exists");
        }
        Store.User user = store.newUser();
        store.claimInvitation(byPhone, user);
        store.claimInvitation(byEmail, user);
        user.phone = phone;
        user.email = email;
        user.firstName = orEmpty(call.str("FirstName"));
        user.lastName = orEmpty(call.str("LastName"));
        user.region = orEmpty(call.str("region"));
        user.language = orEmpty(call.str("language"));
        user.country = orEmpty(call.str("country"));
        store.setPassword(user, password);
        Store.Session session = store.newSession(user, "", branding(call));
        session.passwordVerified = true;
        JsonObject body = new JsonObject();
        body.addProperty("id", user.id);
        body.add("legal", legalStatus(user));
        return Reply.ok(body).header("x-access-token", server.issue(session));
    }

    /** POST validation/phone {value, channel} and validation/email {value}: sends a code. */
    private Reply sendCode(Call call, String kind) {
        Store.User me = server.sessionUser(call);
        // Without a value, to the session user's own (a WeChat sign-in's check sends none).
        String value = call.str("value") != null ? call.requireStr("value") : "phone".equals(kind) ? me.phone : me.email;
        if (value == null) {
            throw ApiException.badRequest("value is required");
        }
        String identifier = Store.normalizeIdentifier(kind + ":" + value);
        refuseTakenByOther(identifier, me, ApiException.conflict("another account has this " + kind));
        server.codes.send(identifier, "phone".equals(kind) ? orDefault(call.str("channel"), "sms") : "email");
        JsonObject body = new JsonObject();
        body.addProperty(kind, identifier.substring(6));
        return Reply.ok(body);
    }

    /** POST validate/phone {phone, code} and validate/email {email, code}. */
    private Reply validate(Call call, String kind) {
        Store.Session session = server.session(call);
        Store.User me = store.users.get(session.userId);
        String identifier = Store.normalizeIdentifier(kind + ":" + call.requireStr(kind));
        String code = call.requireStr("code");
        refuseTakenByOther(identifier, me, ApiException.conflict("another account has this " + kind));
        if (!server.codes.check(identifier, code)) {
            throw ApiException.conflict("wrong or expired code");
        }
        setIdentifier(me, identifier);
        if ("phone".equals(kind)) {
            session.phoneVerified = true;
        } else {
            session.emailVerified = true;
        }
        rememberInstall(me, session);
        String token = server.issue(session);
        return Reply.ok(server.tokens.verify(token)).header("x-access-token", token);
    }

    // ---- profile ------------------------------------------------------------------------------

    /** PUT users {FirstName, LastName, email, region, password}. */
    private Reply updateUser(Call call) {
        Store.Session session = server.session(call);
        Store.User me = store.users.get(session.userId);
        String password = call.str("password");
        if (password != null) {
            // Setting a password without the old one is the end of a reset: the session proved a
            // phone or e-mail by code.
            if (!session.phoneVerified && !session.emailVerified) {
                throw ApiException.forbidden("validate a phone or email before setting a password");
            }
            if (password.isEmpty()) {
                throw ApiException.badRequest("password is empty");
            }
            store.setPassword(me, password);
        } else {
            server.user(call);
        }
        if (call.str("FirstName") != null) {
            me.firstName = call.str("FirstName");
        }
        if (call.str("LastName") != null) {
            me.lastName = call.str("LastName");
        }
        if (call.str("region") != null) {
            me.region = call.str("region");
        }
        String email = emptyToNull(Store.normalizeEmail(call.str("email")));
        if (email != null && !email.equals(me.email)) {
            refuseTakenByOther("email:" + email, me, ApiException.conflict("another account has this email"));
            if (me.email == null) {
                me.email = email;
                me.emailVerified = false;
            } else {
                me.unverifiedEmail = email;
            }
        }
        return Reply.ok(Views.self(me, true));
    }

    /** PUT users/password {oldPassword, newPassword}. */
    private Reply changePassword(Call call) {
        Store.User me = server.user(call);
        String oldPassword = call.requireStr("oldPassword");
        String newPassword = call.requireStr("newPassword");
        if (!checkPassword(me, oldPassword)) {
            throw ApiException.conflict("wrong password");
        }
        store.setPassword(me, newPassword);
        return Reply.success();
    }

    /** GET users/me[?withUnverifiedEmail=…]. */
    private Reply me(Call call) {
        return Reply.ok(Views.self(server.user(call), !"false".equals(call.query("withUnverifiedEmail"))));
    }

    /** GET users/{userID}: the caller's own record, or another user's name and identifiers. */
    private Reply userInfo(Call call) {
        Store.User me = server.user(call);
        Store.User user = store.userByReference(call.param("userID"));
        if (user == null) {
            throw ApiException.notFound("no such user");
        }
        return Reply.ok(user == me ? Views.self(me, false) : Views.member(user, null));
    }

    /**
     * POST users/{userID}/image (the image as the body): the user's profile photo, served at an
     * address of its own (a new one per upload) that users/me names under imageInfo.
     */
    private Reply uploadImage(Call call) {
        Store.User me = ownImage(call);
        if (call.bytes.length == 0) {
            throw ApiException.badRequest("no image");
        }
        me.image = call.bytes.clone();
        me.imageUrl = server.url() + "users/" + me.id + "/image/" + store.newHex(8).toLowerCase(Locale.ROOT);
        return Reply.ok(Views.self(me, false).get("imageInfo"));
    }

    /** GET users/{userID}/image/{version}: the photo, at its current address only. */
    private Reply image(Call call) {
        Store.User user = store.users.get(call.param("userID"));
        if (user == null || user.imageUrl == null || !user.imageUrl.endsWith("/" + call.param("version"))) {
            throw ApiException.notFound("no such image");
        }
        return Reply.bytes(user.image).header("content-type", "image/png");
    }

    /** DELETE users/{userID}/imageinfo: the user has no photo any more. */
    private Reply deleteImage(Call call) {
        Store.User me = ownImage(call);
        me.image = null;
        me.imageUrl = null;
        return Reply.success();
    }

    /**
     * GET verifiedtokens/email?value=…: {verified}, whether the session's user has that e-mail
     * verified (by its code, as following the e-mailed link does); once it is, the session counts
     * the e-mail as validated and the renewed token (x-access-token) says so.
     */
    private Reply verifiedToken(Call call) {
        Store.Session session = server.session(call);
        Store.User user = store.users.get(session.userId);
        if (!"email".equals(call.param("idtype"))) {
            throw ApiException.badRequest("only e-mail addresses are verified by link");
        }
        boolean verified = user.emailVerified && user.email != null
                && user.email.equals(Store.normalizeEmail(call.query("value")));
        if (verified) {
            session.emailVerified = true;
        }
        JsonObject body = new JsonObject();
        body.addProperty("verified", verified);
        return Reply.ok(body);
    }

    private Store.User ownImage(Call call) {
        Store.User me = server.user(call);
        if (!me.id.equals(call.param("userID"))) {
            throw ApiException.forbidden("not your photo");
        }
        return me;
    }

    /** PUT users/me/locale {language, country}. */
    private Reply locale(Call call) {
        Store.User me = server.user(call);
        me.language = orEmpty(call.str("language"));
        me.country = orEmpty(call.str("country"));
        return Reply.success();
    }

    /** GET users/me/legal: whether the terms are accepted and which optional consents are not given. */
    private Reply legal(Call call) {
        return Reply.ok(legalStatus(server.user(call)));
    }

    /** PUT users/me/legal {approved, optional: [consents given], documents}. */
    private Reply updateLegal(Call call) {
        Store.User me = server.user(call);
        Boolean approved = call.bool("approved");
        if (approved != null && approved) {
            me.eulaApproved = true;
        }
        JsonArray optional = call.array("optional");
        if (optional != null) {
            me.consents.clear();
            for (JsonElement consent : optional) {
                if (consent.isJsonPrimitive() && Store.OPTIONAL_CONSENTS.contains(consent.getAsString())) {
                    me.consents.add(consent.getAsString());
                }
            }
        }
        return Reply.success();
    }

    private JsonObject legalStatus(Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("approved", user.eulaApproved);
        JsonArray documents = new JsonArray();
        server.legalDocuments.forEach(documents::add);
        json.add("documents", documents);
        JsonArray notGiven = new JsonArray();
        for (String consent : Store.OPTIONAL_CONSENTS) {
            if (!user.consents.contains(consent)) {
                notGiven.add(consent);
            }
        }
        json.add("optional", notGiven);
        return json;
    }

    /** POST apns/devtoken {apnstoken: "gcm:…", deviceID}. */
    private Reply pushToken(Call call) {
        Store.User me = server.user(call);
        String token = call.requireStr("apnstoken");
        String device = orDefault(call.str("deviceID"), call.session.installId);
        me.pushTokens.put(device, token);
        return Reply.success();
    }

    /** POST logout: ends the session, and drops the install's push token if the body names it. */
    private Reply logout(Call call) {
        Store.Session session = server.session(call);
        session.revoked = true;
        Store.User me = store.users.get(session.userId);
        String device = call.json().isJsonObject() ? call.firstStr("deviceID", "installId", "installID") : null;
        me.pushTokens.remove(device != null ? device : session.installId);
        return Reply.success();
    }

    // ---- v2 flows -----------------------------------------------------------------------------

    /** POST /v2/session/signup {identifierType, identifier, credential, installID, region, email}. */
    private Reply v2SignUp(Call call) {
        String identifier = typedIdentifier(call.requireStr("identifierType"), call.requireStr("identifier"));
        String password = call.requireStr("credential");
        Store.User existing = store.userByReference(identifier);
        if (existing != null && !existing.invited) {
            throw new ApiException(479, "an account with this identifier exists");
        }
        String email = emptyToNull(Store.normalizeEmail(call.str("email")));
        if (email != null) {
            Store.User byEmail = store.userByEmail(email);
            if (byEmail != null && !byEmail.invited) {
                throw new ApiException(479, "an account with this email exists");
            }
        }
        Store.Step step = store.newStep(Store.Flow.SIGNUP, StandInServer.STEP_LIFETIME_MILLIS);
        step.identifier = identifier;
        step.installId = orEmpty(call.str("installID"));
        step.pendingSalt = store.newSalt();
        step.pendingHash = Store.hash(password, step.pendingSalt);
        step.pendingRegion = orEmpty(call.str("region"));
        step.pendingEmail = email;
        JsonObject body = new JsonObject();
        body.addProperty("requireReCaptcha", false);
        body.addProperty("stepToken", step.token);
        return Reply.ok(body);
    }

    /**
     * POST /v2/session/signin {identifierType, identifier, credential, installID}: straight to an
     * access token from a known install, else a step token and the phone (or e-mail) to verify.
     */
    private Reply v2SignIn(Call call) {
        String identifierType = call.requireStr("identifierType");
        JsonObject body = new JsonObject();
        body.addProperty("requireReCaptcha", false);
        body.add("verifyTypes", new JsonArray());
        Store.User user;
        if ("social".equalsIgnoreCase(identifierType)) {
            // identifier: the sign-in service (google, wechat, ...); credential: its code or token,
            // which names the third-party account and stands in for the password. The account that
            // has that account linked signs in; with none, the app is sent to link one.
            user = server.linkedAccounts.linkedUser(call.requireStr("identifier"), call.requireStr("credential"));
            if (user == null) {
                Store.Step step = store.newStep(Store.Flow.SIGNIN, StandInServer.STEP_LIFETIME_MILLIS);
                body.addProperty("needIdentifier", true);
                body.addProperty("needVerify", false);
                body.addProperty("stepToken", step.token);
                body.addProperty("accessToken", "");
                return Reply.ok(body);
            }
        } else {
            user = store.userByReference(typedIdentifier(identifierType, call.requireStr("identifier")));
            if (user == null || user.invited) {
                throw ApiException.notFound("no account with this identifier");
            }
            refuseLockedOut(user);
            if (!checkPassword(user, call.requireStr("credential"))) {
                refuseLockedOut(user);
                throw ApiException.conflict("wrong password");
            }
        }
        String installId = orEmpty(call.str("installID"));
        body.addProperty("needIdentifier", false);
        if (!installId.isEmpty() && user.knownInstalls.contains(installId)) {
            Store.Session session = store.newSession(user, installId, branding(call));
            session.passwordVerified = true;
            String token = server.issue(session);
            body.addProperty("needVerify", false);
            body.addProperty("stepToken", "");
            body.addProperty("accessToken", token);
            return Reply.ok(body).header("x-access-token", token);
        }
        Store.Step step = store.newStep(Store.Flow.SIGNIN, StandInServer.STEP_LIFETIME_MILLIS);
        step.userId = user.id;
        step.installId = installId;
        step.passwordVerified = true;
        step.identifier = user.phone != null && user.phoneVerified ? "phone:" + user.phone : "email:" + user.email;
        JsonObject verify = new JsonObject();
        verify.addProperty("type", step.identifier.substring(0, 5));
        JsonArray values = new JsonArray();
        values.add(step.identifier.substring(6));
        verify.add("value", values);
        body.getAsJsonArray("verifyTypes").add(verify);
        body.addProperty("needVerify", true);
        body.addProperty("stepToken", step.token);
        body.addProperty("accessToken", "");
        return Reply.ok(body);
    }

    /** POST v2/session/forgetpassword {identifierType, identifier}. */
    private Reply v2ForgotPassword(Call call) {
        String identifier = typedIdentifier(call.requireStr("identifierType"), call.requireStr("identifier"));
        Store.User user = store.userByReference(identifier);
        if (user == null || user.invited) {
            throw ApiException.notFound("no account with this identifier");
        }
        Store.Step step = store.newStep(Store.Flow.FORGOT_PASSWORD, StandInServer.STEP_LIFETIME_MILLIS);
        step.userId = user.id;
        step.identifier = identifier;
        JsonObject body = new JsonObject();
        body.addProperty("requireReCaptcha", false);
        body.addProperty("stepToken", step.token);
        return Reply.ok(body);
    }

    /**
     * POST v2/session/exchange (x-access-token) {identifierType or setType, identifier}: a step
     * token for changing the password, e-mail or phone of the signed-in user.
     */
    private Reply v2Exchange(Call call) {
        Store.User me = server.user(call);
        String purpose = orDefault(call.firstStr("setType", "identifierType", "idType", "type"), "password")
                .toLowerCase(Locale.ROOT);
        Store.Step step = store.newStep(Store.Flow.EXCHANGE, StandInServer.STEP_LIFETIME_MILLIS);
        step.userId = me.id;
        step.sessionId = call.session.id;
        step.purpose = purpose;
        String identifier = emptyToNull(call.str("identifier"));
        if ("social".equals(purpose)) {
            step.identifier = identifier; // the third-party service (google, wechat, ...)
        } else if (identifier != null && !"password".equals(purpose)) {
            step.identifier = typedIdentifier(purpose, identifier);
        }
        JsonObject body = new JsonObject();
        body.addProperty("stepToken", step.token);
        body.addProperty("requiredCaptcha", false);
        return Reply.ok(body);
    }

    /** POST v2/validation/{idType} (x-step-token) {identifier, channel}: sends a code. */
    private Reply v2SendCode(Call call) {
        Store.Step step = step(call);
        String idType = call.param("idType").toLowerCase(Locale.ROOT);
        String identifier = typedIdentifier(idType, call.requireStr("identifier"));
        if (step.flow == Store.Flow.EXCHANGE) {
            refuseTakenByOther(identifier, store.users.get(step.userId),
                    ApiException.conflict("another account has this " + idType));
            step.identifier = identifier;
            step.identifierVerified = false;
        } else if (!identifier.equals(step.identifier)) {
            throw ApiException.badRequest("identifier is not the one of this step");
        }
        server.codes.send(identifier, "email".equals(idType) ? "email" : orDefault(call.str("channel"), "sms"));
        JsonObject body = new JsonObject();
        body.addProperty("stepToken", step.token);
        return Reply.ok(body);
    }

    /**
     * POST v2/validate/{idType} (x-step-token) {code, identifier} — or {password} for
     * v2/validate/password. Ends sign-in and sign-up with an access token; moves a password reset
     * or an identifier change on.
     */
    private Reply v2Validate(Call call) {
        Store.Step step = step(call);
        String idType = call.param("idType").toLowerCase(Locale.ROOT);
        JsonObject body = new JsonObject();
        if ("password".equals(idType)) {
            Store.User user = store.users.get(step.userId);
            if (user == null) {
                throw ApiException.badRequest("this step has no account");
            }
            if (!checkPassword(user, call.requireStr("password"))) {
                throw ApiException.conflict("wrong password");
            }
            step.passwordVerified = true;
            body.addProperty("stepToken", step.token);
            return Reply.ok(body);
        }
        String given = call.str("identifier");
        String identifier = given == null ? step.identifier : typedIdentifier(idType, given);
        if (identifier == null || !identifier.equals(step.identifier)) {
            throw ApiException.badRequest("identifier is not the one of this step");
        }
        if (!server.codes.check(identifier, call.requireStr("code"))) {
            throw ApiException.conflict("wrong or expired code");
        }
        step.identifierVerified = true;
        switch (step.flow) {
            case SIGNIN: {
                Store.User user = store.users.get(step.userId);
                Store.Session session = store.newSession(user, step.installId, branding(call));
                session.passwordVerified = step.passwordVerified;
                markVerified(session, identifier);
                rememberInstall(user, session);
                store.steps.remove(step.token);
                return sessionReply(body, session);
            }
            case SIGNUP: {
                Store.User taken = store.userByReference(identifier);
                if (taken != null && !taken.invited) {
                    throw new ApiException(428, "an account with this identifier exists");
                }
                Store.User user = store.newUser();
                store.claimInvitation(taken, user);
                setIdentifier(user, identifier);
                user.passwordSalt = step.pendingSalt;
                user.passwordHash = step.pendingHash;
                user.region = step.pendingRegion;
                if (step.pendingEmail != null) {
                    Store.User byEmail = store.userByEmail(step.pendingEmail);
                    if (byEmail == null || byEmail.invited) {
                        store.claimInvitation(byEmail, user);
                        user.email = step.pendingEmail;
                        user.emailVerified = false;
                    }
                }
                Store.Session session = store.newSession(user, step.installId, branding(call));
                session.passwordVerified = true;
                markVerified(session, identifier);
                rememberInstall(user, session);
                store.steps.remove(step.token);
                return sessionReply(body, session);
            }
            case EXCHANGE: {
                Store.User user = store.users.get(step.userId);
                refuseTakenByOther(identifier, user, ApiException.conflict("another account has this " + idType));
                setIdentifier(user, identifier);
                body.addProperty("stepToken", step.token);
                Store.Session session = store.sessions.get(step.sessionId);
                if (session != null && !session.revoked) {
                    markVerified(session, identifier);
                    String token = server.issue(session);
                    body.addProperty("accessToken", token);
                    body.addProperty("message", "success");
                    return Reply.ok(body).header("x-access-token", token);
                }
                body.addProperty("message", "success");
                return Reply.ok(body);
            }
            default:
                body.addProperty("stepToken", step.token);
                body.addProperty("accessToken", "");
                return Reply.ok(body);
        }
    }

    /**
     * PUT v2/password (x-step-token) {password, confirm}: after a password reset's code, after the
     * old password in an exchange, or in an exchange of a user who has no password yet.
     */
    private Reply v2SetPassword(Call call) {
        Store.Step step = step(call);
        String password = call.requireStr("password");
        if (!password.equals(call.requireStr("confirm"))) {
            throw ApiException.badRequest("password and confirm differ");
        }
        Store.User user = store.users.get(step.userId);
        if (user == null) {
            throw ApiException.badRequest("this step has no account");
        }
        boolean allowed = step.flow == Store.Flow.FORGOT_PASSWORD ? step.identifierVerified
                : step.flow == Store.Flow.EXCHANGE && (step.passwordVerified || !user.hasPassword());
        if (!allowed) {
            throw ApiException.forbidden("this step may not set the password");
        }
        store.setPassword(user, password);
        store.steps.remove(step.token);
        return Reply.success();
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Store.Step step(Call call) {
        String token = call.header("x-step-token");
        Store.Step step = token == null ? null : store.steps.get(token);
        if (step == null || step.expires < System.currentTimeMillis()) {
            throw ApiException.unauthorized("missing, unknown or expired step token");
        }
        return step;
    }

    private Reply loginReply(Store.Session session) {
        String token = server.issue(session);
        JsonObject body = server.tokens.verify(token);
        return Reply.ok(body).header("x-access-token", token);
    }

    private Reply sessionReply(JsonObject body, Store.Session session) {
        String token = server.issue(session);
        body.addProperty("stepToken", "");
        body.addProperty("accessToken", token);
        return Reply.ok(body).header("x-access-token", token);
    }

    /** Counts a wrong password; the fifth in a row locks the account until a reset. */
    private boolean checkPassword(Store.User user, String password) {
        if (Store.passwordMatches(user, password)) {
            user.failedPasswords = 0;
            return true;
        }
        user.failedPasswords++;
        return false;
    }

    private static void refuseLockedOut(Store.User user) {
        if (user.failedPasswords >= StandInServer.PASSWORD_ATTEMPTS) {
            throw ApiException.forbidden("too many wrong passwords; reset the password");
        }
    }

    /** Refuses an identifier that another account (not a mere invitation) holds. */
    private void refuseTakenByOther(String identifier, Store.User me, ApiException refusal) {
        Store.User owner = store.userByReference(identifier);
        if (owner != null && owner != me && !owner.invited) {
            throw refusal;
        }
    }

    /** A validated phone or e-mail becomes the user's; an invitation made for it passes to them. */
    private void setIdentifier(Store.User user, String identifier) {
        store.claimInvitation(store.userByReference(identifier), user);
        String value = identifier.substring(6);
        if (identifier.startsWith("phone:")) {
            user.phone = value;
            user.phoneVerified = true;
        } else {
            user.email = value;
            user.emailVerified = true;
            if (value.equals(user.unverifiedEmail)) {
                user.unverifiedEmail = null;
            }
        }
    }

    private static void markVerified(Store.Session session, String identifier) {
        if (identifier.startsWith("phone:")) {
            session.phoneVerified = true;
        } else {
            session.emailVerified = true;
        }
    }

    private static void rememberInstall(Store.User user, Store.Session session) {
        if (!session.installId.isEmpty()) {
            user.knownInstalls.add(session.installId);
        }
    }

    /** "phone" / "email" (any case) and the value, as "phone:…" / "email:…". */
    private static String typedIdentifier(String type, String value) {
        String kind = type.toLowerCase(Locale.ROOT);
        if (!"phone".equals(kind) && !"email".equals(kind)) {
            throw ApiException.badRequest("identifierType must be phone or email");
        }
        return Store.normalizeIdentifier(kind + ":" + Store.normalizeIdentifier(value).substring(6));
    }

    private static String branding(Call call) {
        return orEmpty(call.header("x-branding"));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
