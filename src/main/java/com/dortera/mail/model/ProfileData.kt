package com.dortera.mail.model

// ── Perfil de usuario ─────────────────────────
data class ProfileData(
    val email: String = "",
    val display_name: String = "",
    val avatar_url: String = "",
    val is_verified: Int = 0,
    val full_name: String = "",
    val dob: String = "",
    val province: String = "",
    val company_name: String = ""
)
