/*
 * Stand-in for the DorteRa web API and its image hosts, which can't be had here: the mail API
 * (login, list, read, send, change password), the promo, profile and alias APIs, and the images
 * they name. It answers only the calls that the app makes, with the app's own models as JSON, over
 * HTTPS on 127.0.0.1:443; the JVM's hosts file points the app's host names here. Accounts, aliases,
 * promos and the first mail come from seed.json beside this folder; mailboxes live in memory.
 */
package com.dortera.stub

import com.dortera.mail.model.Alias
import com.dortera.mail.model.AliasCreateRequest
import com.dortera.mail.model.AliasDeleteRequest
import com.dortera.mail.model.AliasListResponse
import com.dortera.mail.model.Attachment
import com.dortera.mail.model.AttachmentDto
import com.dortera.mail.model.ChangePasswordRequest
import com.dortera.mail.model.ChangePasswordResponse
import com.dortera.mail.model.EmailDetail
import com.dortera.mail.model.EmailListRequest
import com.dortera.mail.model.EmailListResponse
import com.dortera.mail.model.EmailReadRequest
import com.dortera.mail.model.EmailReadResponse
import com.dortera.mail.model.EmailSummary
import com.dortera.mail.model.GenericResponse
import com.dortera.mail.model.ListSendersResponse
import com.dortera.mail.model.LoginData
import com.dortera.mail.model.LoginRequest
import com.dortera.mail.model.LoginResponse
import com.dortera.mail.model.ProfileData
import com.dortera.mail.model.ProfileResponse
import com.dortera.mail.model.ProfileUpdateData
import com.dortera.mail.model.ProfileUpdateResponse
import com.dortera.mail.model.Promo
import com.dortera.mail.model.PromoResponse
import com.dortera.mail.model.SendRequest
import com.dortera.mail.model.SendResponse
import com.dortera.mail.model.SenderInfo
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.conscrypt.Conscrypt
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.security.KeyStore
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * A single synchronized handler routes each request by path, query action and method to a helper
 * that returns a status paired with a model object, which Gson turns into the JSON reply; only
 * image requests write their bytes directly. Mailboxes are lists keyed by the lowercased address
 * and folder, and every delivered copy takes the next uid from one counter shared by all
 * mailboxes. reset rereads the seed, clears all state, and then delivers the seed mail again.
 * start runs reset only when no server is running yet.
 */
object StandInServer {
    private const val HOST = "https://mailservice.example"
    private val FOLDERS = listOf("INBOX", "Sent", "Spam", "Trash")
    private val ADDRESS = Regex("[^@\\s,;]+@[^@\\s,;]+\\.[^@\\s,;]+")
    private val DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

    class Account(
        val email: String = "", var password: String = "", var display_name: String = "",
        var avatar_url: String = "", val is_verified: Int = 0, val full_name: String = "",
        val dob: String = "", val province: String = "", val company_name: String = "",
    )

    class Mail(
        val folder: String? = null, val from: String = "", val from_name: String = "", val to: String = "",
        val cc: String = "", val bcc: String = "", val subject: String = "", val html: String = "",
        val text: String = "", val date: String = "", val attachments: List<AttachmentDto>? = null,
    )

    private class Seed(
        val accounts: List<Account> = emptyList(), val aliases: List<Alias> = emptyList(),
        val promos: List<Promo> = emptyList(), val mail: List<Mail> = emptyList(),
    )

    /** One stored copy of a mail in one mailbox. */
    private class Stored(val uid: Int, val mail: Mail, val fromEmail: String, var seen: Boolean)

    private val gson = Gson()
    private var server: HttpsServer? = null
    private var seed = Seed()
    private val accounts = mutableMapOf<String, Account>()
    private val aliases = mutableListOf<Alias>()
    private val mailboxes = mutableMapOf<String, MutableList<Stored>>()
    private val images = mutableMapOf<String, ByteArray>()
    private var nextUid = 1
    private var nextAliasId = 1

    private val seedFile get() = File(System.getProperty("standin.seed", "stubs/seed.json"))

    /** Starts on 127.0.0.1:443 with the seed's data, unless already running. */
    @Synchronized
    fun start() {
        if (server != null) return
        reset()
        val password = System.getProperty("standin.password").toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("standin.keystore")).use { keys.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keyManagers.init(keys, password)
        // Under Robolectric Conscrypt is the first provider; a server on the JDK's own TLS then
        // fails its handshakes, so the server's TLS is Conscrypt's too.
        val tls = SSLContext.getInstance("TLS", Conscrypt.newProvider())
        tls.init(keyManagers.keyManagers, null, null)
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls)
            createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Back to the seed's data: its accounts, aliases and promos, and its mail delivered anew. */
    @Synchronized
    fun reset() {
        seed = seedFile.reader().use { gson.fromJson(it, Seed::class.java) }
        accounts.clear(); aliases.clear(); mailboxes.clear(); images.clear()
        nextUid = 1; nextAliasId = 1
        seed.accounts.forEach { accounts[it.email.lowercase()] = gson.fromJson(gson.toJson(it), Account::class.java) }
        seed.aliases.forEach { aliases.add(Alias(nextAliasId++, it.source, it.destination)) }
        seed.mail.forEach { deliver(it, it.from, it.folder ?: "INBOX") }
    }

    // ── HTTP ──────────────────────────────────────────────────────

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val query = params(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val (status, answer) = when {
            path == "/mail_api.php" && method == "POST" -> mail(query["action"], body)
            path == "/promos_api.php" && query["action"] == "list" -> 200 to PromoResponse(true, seed.promos)
            path == "/profile_api.php" -> profile(query, method, body)
            path == "/aliases_api.php" -> aliases(query["email"] ?: "", method, body)
            path.startsWith("/img/") -> return image(exchange, path.removePrefix("/img/"))
            else -> 404 to GenericResponse(false, error = "No encontrado")
        }
        respond(exchange, status, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
    }

    private fun respond(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun params(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun image(exchange: HttpExchange, name: String) {
        val bytes = images[name] ?: File(seedFile.absoluteFile.parentFile, "img/" + File(name).name)
            .takeIf { it.isFile }?.readBytes()
        if (bytes == null) return respond(exchange, 404, "text/plain", ByteArray(0))
        respond(exchange, 200, URLConnection.guessContentTypeFromStream(ByteArrayInputStream(bytes)) ?: "image/png", bytes)
    }

    private fun account(email: String?) = accounts[email.orEmpty().lowercase()]

    private fun unauthorized() = 401 to LoginResponse(false, "Correo o contraseña incorrectos")

    // ── Mail API ──────────────────────────────────────────────────

    private fun mail(action: String?, body: String): Pair<Int, Any> {
        val json = JsonParser.parseString(body).asJsonObject
        fun field(name: String) = json.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        val account = account(field("email"))
        // A password change proves the account with the old password.
        val secret = field("password") ?: field("old_password")
        if (account == null || account.password != secret) return unauthorized()
        return when (action) {
            "login" -> 200 to LoginResponse(true, "Bienvenido",
                LoginData(account.email, UUID.randomUUID().toString(), account.avatar_url.ifEmpty { null }))
            "list" -> list(account, gson.fromJson(body, EmailListRequest::class.java))
            "read" -> read(account, gson.fromJson(body, EmailReadRequest::class.java))
            "send" -> send(account, gson.fromJson(body, SendRequest::class.java))
            "change_password" -> {
                val change = gson.fromJson(body, ChangePasswordRequest::class.java)
                if (change.new_password.isEmpty()) return 200 to ChangePasswordResponse(false, "La nueva contraseña está vacía")
                account.password = change.new_password
                200 to ChangePasswordResponse(true, "Contraseña cambiada")
            }
            else -> 404 to GenericResponse(false, error = "Acción desconocida")
        }
    }

    private fun box(email: String, folder: String) = mailboxes.getOrPut("${email.lowercase()}|$folder") { mutableListOf() }

    private fun list(account: Account, request: EmailListRequest): Pair<Int, Any> {
        if (request.folder !in FOLDERS) return 404 to EmailListResponse(false, error = "Carpeta desconocida")
        val all = box(account.email, request.folder).sortedWith(compareBy<Stored>({ it.mail.date }, { it.uid }).reversed())
        val perPage = request.per_page.coerceAtLeast(1)
        val page = all.drop((request.page.coerceAtLeast(1) - 1) * perPage).take(perPage)
        return 200 to EmailListResponse(true, request.folder, all.size, request.page, perPage,
            all.size > request.page * perPage, page.map { summary(it) })
    }

    private fun summary(stored: Stored) = with(stored.mail) {
        EmailSummary(stored.uid, if (stored.seen) listOf("\\Seen") else emptyList(), stored.seen, subject,
            fromLine(stored), stored.fromEmail, from_name, to, date, size(this), !attachments.isNullOrEmpty())
    }

    private fun fromLine(stored: Stored) =
        if (stored.mail.from_name.isBlank()) stored.fromEmail else "${stored.mail.from_name} <${stored.fromEmail}>"

    private fun size(mail: Mail) = mail.html.length + mail.text.length +
        mail.attachments.orEmpty().sumOf { Base64.getDecoder().decode(it.content).size }

    private fun read(account: Account, request: EmailReadRequest): Pair<Int, Any> {
        val stored = box(account.email, request.folder).find { it.uid == request.uid }
            ?: return 404 to EmailReadResponse(false, error = "Correo no encontrado")
        stored.seen = true
        val mail = stored.mail
        return 200 to EmailReadResponse(true, EmailDetail(stored.uid, mail.subject, fromLine(stored), stored.fromEmail,
            mail.from_name, mail.to, mail.cc, mail.date, "<${stored.uid}.${mail.date}@mailservice.example>",
            mail.html, mail.text, mail.attachments.orEmpty().map {
                Attachment(it.filename, Base64.getDecoder().decode(it.content).size, it.contentType, it.content)
            }, size(mail)))
    }

    private fun send(account: Account, request: SendRequest): Pair<Int, Any> {
        val from = request.from_alias.ifEmpty { account.email }
        if (!from.equals(account.email, true) && aliases.none { it.source.equals(from, true) && it.destination.equals(account.email, true) }) {
            return 200 to SendResponse(false, error = "El alias $from no es de esta cuenta")
        }
        val to = addresses(request.to)
        val cc = addresses(request.cc)
        val recipients = to + cc + addresses(request.bcc)
        if (recipients.isEmpty()) return 200 to SendResponse(false, error = "Sin destinatarios")
        recipients.firstOrNull { !ADDRESS.matches(it) }?.let {
            return 200 to SendResponse(false, error = "Dirección no válida: $it")
        }
        val mail = Mail(null, from, request.from_name.ifBlank { account.display_name }, to.joinToString(", "),
            cc.joinToString(", "), "", request.subject, request.html, "", DATE.format(Instant.now()),
            request.attachments)
        deliver(mail, from, "INBOX", recipients, account)
        return 200 to SendResponse(true, "Enviado")
    }

    private fun addresses(list: String) = list.split(',', ';').map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * Puts a copy in the folder of every local recipient (an alias delivers to its account) and
     * one, already seen, in the sender's Sent when the sender has an account here.
     */
    private fun deliver(mail: Mail, from: String, folder: String,
                        recipients: List<String> = addresses(mail.to) + addresses(mail.cc) + addresses(mail.bcc),
                        sender: Account? = account(from)) {
        val owners = recipients.mapNotNull { address ->
            account(address)?.email ?: aliases.find { it.source.equals(address, true) }?.destination
        }.distinctBy { it.lowercase() }
        owners.forEach { box(it, folder).add(Stored(nextUid++, mail, from, false)) }
        sender?.let { box(it.email, "Sent").add(Stored(nextUid++, mail, from, true)) }
    }

    // ── Profile and alias APIs ────────────────────────────────────

    private fun profile(query: Map<String, String>, method: String, body: String): Pair<Int, Any> {
        val form = params(body)
        val a = account(query["email"] ?: form["email"])
        return when {
            // Every asked address gets an answer; one without an account gets empty sender info.
            query["action"] == "list_senders" -> 200 to ListSendersResponse(true,
                LinkedHashMap(addresses(query["emails"] ?: "").associateWith {
                    account(it)?.let { s -> SenderInfo(s.display_name, s.avatar_url, s.is_verified) } ?: SenderInfo()
                }))
            a == null -> 404 to ProfileResponse(false, message = "Perfil no encontrado")
            query["action"] == "get" -> 200 to ProfileResponse(true, ProfileData(a.email, a.display_name,
                a.avatar_url, a.is_verified, a.full_name, a.dob, a.province, a.company_name))
            query["action"] == "update" && method == "POST" -> {
                form["display_name"]?.let { a.display_name = it.trim() }
                form["avatar"]?.let {
                    val name = "avatar-${UUID.randomUUID()}"
                    images[name] = Base64.getDecoder().decode(it)
                    a.avatar_url = "$HOST/img/$name"
                }
                200 to ProfileUpdateResponse(true, ProfileUpdateData(a.avatar_url), "Perfil actualizado")
            }
            else -> 404 to GenericResponse(false, error = "No encontrado")
        }
    }

    private fun aliases(email: String, method: String, body: String): Pair<Int, Any> {
        val owner = account(email) ?: return 404 to AliasListResponse(false)
        val own = aliases.filter { it.destination.equals(owner.email, true) }
        return when (method) {
            "GET" -> 200 to AliasListResponse(true, own.size, own)
            "POST" -> {
                val request = gson.fromJson(body, AliasCreateRequest::class.java)
                val source = request.source.trim().lowercase()
                when {
                    !request.destination.equals(owner.email, true) -> 200 to GenericResponse(false, "El destino no es esta cuenta")
                    !ADDRESS.matches(source) || source.substringAfter('@') != owner.email.substringAfter('@').lowercase() ->
                        200 to GenericResponse(false, "Alias no válido: $source")
                    account(source) != null || aliases.any { it.source.equals(source, true) } ->
                        200 to GenericResponse(false, "El alias $source ya está en uso")
                    else -> {
                        aliases.add(Alias(nextAliasId++, source, owner.email))
                        200 to GenericResponse(true, "Alias creado")
                    }
                }
            }
            "DELETE" -> {
                val request = gson.fromJson(body, AliasDeleteRequest::class.java)
                if (aliases.removeAll { it in own && it.source.equals(request.source, true) }) 200 to GenericResponse(true, "Alias eliminado")
                else 200 to GenericResponse(false, "El alias ${request.source} no existe")
            }
            else -> 404 to GenericResponse(false, error = "No encontrado")
        }
    }
}
