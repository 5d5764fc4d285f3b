package minelix.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi

/**
 * Every member is a lazy property, so loading this object runs none of the init_ functions. Each
 * one runs only when its own property is first read, so unused drawables cost nothing. The object
 * is internal, so the public modifiers on its members do not widen access beyond the module.
 * Entries are kept in alphabetical order of name.
 */
internal object CommonMainDrawable0 {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first reads block until
   * init_account_circle has run once, and then all callers see its result. If the initializer
   * throws, nothing is cached and the next read calls it again. The opt-in is placed on each
   * property, not on the object, so it covers only this declaration.
   */
  @OptIn(ExperimentalResourceApi::class)
  public val account_circle: DrawableResource by 
      lazy { init_account_circle() }

  /**
   * After the first read, every later read returns the same DrawableResource instance. Callers may
   * therefore compare it or use it as a map key by identity.
   */
  @OptIn(ExperimentalResourceApi::class)
  public val apps_ic: DrawableResource by 
      lazy { init_apps_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val arrow_forward_ios: DrawableResource by 
      lazy { init_arrow_forward_ios() }

  @OptIn(ExperimentalResourceApi::class)
  public val backword_ic: DrawableResource by 
      lazy { init_backword_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val bg: DrawableResource by 
      lazy { init_bg() }

  @OptIn(ExperimentalResourceApi::class)
  public val bg_dark: DrawableResource by 
      lazy { init_bg_dark() }

  @OptIn(ExperimentalResourceApi::class)
  public val bolt: DrawableResource by 
      lazy { init_bolt() }

  @OptIn(ExperimentalResourceApi::class)
  public val check: DrawableResource by 
      lazy { init_check() }

  @OptIn(ExperimentalResourceApi::class)
  public val compose_multiplatform: DrawableResource by 
      lazy { init_compose_multiplatform() }

  @OptIn(ExperimentalResourceApi::class)
  public val contacts_permission: DrawableResource by 
      lazy { init_contacts_permission() }

  @OptIn(ExperimentalResourceApi::class)
  public val contract: DrawableResource by 
      lazy { init_contract() }

  @OptIn(ExperimentalResourceApi::class)
  public val create: DrawableResource by 
      lazy { init_create() }

  @OptIn(ExperimentalResourceApi::class)
  public val create_icon: DrawableResource by 
      lazy { init_create_icon() }

  @OptIn(ExperimentalResourceApi::class)
  public val creations_icon: DrawableResource by 
      lazy { init_creations_icon() }

  @OptIn(ExperimentalResourceApi::class)
  public val credit_card: DrawableResource by 
      lazy { init_credit_card() }

  @OptIn(ExperimentalResourceApi::class)
  public val dark_theme: DrawableResource by 
      lazy { init_dark_theme() }

  @OptIn(ExperimentalResourceApi::class)
  public val delete_ic: DrawableResource by 
      lazy { init_delete_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val deployed_code: DrawableResource by 
      lazy { init_deployed_code() }

  @OptIn(ExperimentalResourceApi::class)
  public val edit_ic: DrawableResource by 
      lazy { init_edit_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val elipse: DrawableResource by 
      lazy { init_elipse() }

  @OptIn(ExperimentalResourceApi::class)
  public val family_star: DrawableResource by 
      lazy { init_family_star() }

  @OptIn(ExperimentalResourceApi::class)
  public val forward_ic: DrawableResource by 
      lazy { init_forward_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val generate_music_icon: DrawableResource by 
      lazy { init_generate_music_icon() }

  @OptIn(ExperimentalResourceApi::class)
  public val google_icon: DrawableResource by 
      lazy { init_google_icon() }

  @OptIn(ExperimentalResourceApi::class)
  public val gpp_maybe: DrawableResource by 
      lazy { init_gpp_maybe() }

  @OptIn(ExperimentalResourceApi::class)
  public val group_add: DrawableResource by 
      lazy { init_group_add() }

  @OptIn(ExperimentalResourceApi::class)
  public val heart_plus: DrawableResource by 
      lazy { init_heart_plus() }

  /**
   * The wave entries form four name groups: high, low, medium and very_high. Each group is
   * numbered 1 to 5, and every number is a separate resource with its own init_ call. Adding a
   * sixth means adding a new property following this same pattern.
   */
  @OptIn(ExperimentalResourceApi::class)
  public val high_wave1: DrawableResource by 
      lazy { init_high_wave1() }

  @OptIn(ExperimentalResourceApi::class)
  public val high_wave2: DrawableResource by 
      lazy { init_high_wave2() }

  @OptIn(ExperimentalResourceApi::class)
  public val high_wave3: DrawableResource by 
      lazy { init_high_wave3() }

  @OptIn(ExperimentalResourceApi::class)
  public val high_wave4: DrawableResource by 
      lazy { init_high_wave4() }

  @OptIn(ExperimentalResourceApi::class)
  public val high_wave5: DrawableResource by 
      lazy { init_high_wave5() }

  @OptIn(ExperimentalResourceApi::class)
  public val ic_favorites_icon: DrawableResource by 
      lazy { init_ic_favorites_icon() }

  @OptIn(ExperimentalResourceApi::class)
  public val ic_ringtones_play: DrawableResource by 
      lazy { init_ic_ringtones_play() }

  @OptIn(ExperimentalResourceApi::class)
  public val ic_ringtones_stop: DrawableResource by 
      lazy { init_ic_ringtones_stop() }

  @OptIn(ExperimentalResourceApi::class)
  public val ic_user_pro: DrawableResource by 
      lazy { init_ic_user_pro() }

  @OptIn(ExperimentalResourceApi::class)
  public val invert_colors: DrawableResource by 
      lazy { init_invert_colors() }

  @OptIn(ExperimentalResourceApi::class)
  public val light_theme: DrawableResource by 
      lazy { init_light_theme() }

  @OptIn(ExperimentalResourceApi::class)
  public val low_priority: DrawableResource by 
      lazy { init_low_priority() }

  @OptIn(ExperimentalResourceApi::class)
  public val low_wave1: DrawableResource by 
      lazy { init_low_wave1() }

  @OptIn(ExperimentalResourceApi::class)
  public val low_wave2: DrawableResource by 
      lazy { init_low_wave2() }

  @OptIn(ExperimentalResourceApi::class)
  public val low_wave3: DrawableResource by 
      lazy { init_low_wave3() }

  @OptIn(ExperimentalResourceApi::class)
  public val low_wave4: DrawableResource by 
      lazy { init_low_wave4() }

  @OptIn(ExperimentalResourceApi::class)
  public val low_wave5: DrawableResource by 
      lazy { init_low_wave5() }

  @OptIn(ExperimentalResourceApi::class)
  public val medium_wave1: DrawableResource by 
      lazy { init_medium_wave1() }

  @OptIn(ExperimentalResourceApi::class)
  public val medium_wave2: DrawableResource by 
      lazy { init_medium_wave2() }

  @OptIn(ExperimentalResourceApi::class)
  public val medium_wave3: DrawableResource by 
      lazy { init_medium_wave3() }

  @OptIn(ExperimentalResourceApi::class)
  public val medium_wave4: DrawableResource by 
      lazy { init_medium_wave4() }

  @OptIn(ExperimentalResourceApi::class)
  public val medium_wave5: DrawableResource by 
      lazy { init_medium_wave5() }

  @OptIn(ExperimentalResourceApi::class)
  public val no_ads: DrawableResource by 
      lazy { init_no_ads() }

  @OptIn(ExperimentalResourceApi::class)
  public val person_ic: DrawableResource by 
      lazy { init_person_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val play: DrawableResource by 
      lazy { init_play() }

  @OptIn(ExperimentalResourceApi::class)
  public val play_btn: DrawableResource by 
      lazy { init_play_btn() }

  @OptIn(ExperimentalResourceApi::class)
  public val play_icon: DrawableResource by 
      lazy { init_play_icon() }

  @OptIn(ExperimentalResourceApi::class)
  public val player_bg: DrawableResource by 
      lazy { init_player_bg() }

  @OptIn(ExperimentalResourceApi::class)
  public val set_as_alarm_ic: DrawableResource by 
      lazy { init_set_as_alarm_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val set_as_contact_ic: DrawableResource by 
      lazy { init_set_as_contact_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val set_as_notification_ic: DrawableResource by 
      lazy { init_set_as_notification_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val set_as_ringtone_ic: DrawableResource by 
      lazy { init_set_as_ringtone_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val similar_ic: DrawableResource by 
      lazy { init_similar_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val splash_logo: DrawableResource by 
      lazy { init_splash_logo() }

  @OptIn(ExperimentalResourceApi::class)
  public val stop: DrawableResource by 
      lazy { init_stop() }

  @OptIn(ExperimentalResourceApi::class)
  public val stop_btn: DrawableResource by 
      lazy { init_stop_btn() }

  @OptIn(ExperimentalResourceApi::class)
  public val system_theme: DrawableResource by 
      lazy { init_system_theme() }

  @OptIn(ExperimentalResourceApi::class)
  public val toll_ic: DrawableResource by 
      lazy { init_toll_ic() }

  @OptIn(ExperimentalResourceApi::class)
  public val translate: DrawableResource by 
      lazy { init_translate() }

  @OptIn(ExperimentalResourceApi::class)
  public val upgrade_icon: DrawableResource by 
      lazy { init_upgrade_icon() }

  @OptIn(ExperimentalResourceApi::class)
  public val upgrade_page_bg: DrawableResource by 
      lazy { init_upgrade_page_bg() }

  @OptIn(ExperimentalResourceApi::class)
  public val verified_user: DrawableResource by 
      lazy { init_verified_user() }

  @OptIn(ExperimentalResourceApi::class)
  public val very_high_wave1: DrawableResource by 
      lazy { init_very_high_wave1() }

  @OptIn(ExperimentalResourceApi::class)
  public val very_high_wave2: DrawableResource by 
      lazy { init_very_high_wave2() }

  @OptIn(ExperimentalResourceApi::class)
  public val very_high_wave3: DrawableResource by 
      lazy { init_very_high_wave3() }

  @OptIn(ExperimentalResourceApi::class)
  public val very_high_wave4: DrawableResource by 
      lazy { init_very_high_wave4() }

  @OptIn(ExperimentalResourceApi::class)
  public val very_high_wave5: DrawableResource by 
      lazy { init_very_high_wave5() }

  /**
   * wave_outro sorts after the numbered wave groups but is not one of them. It is initialized on
   * its own, like every other entry.
   */
  @OptIn(ExperimentalResourceApi::class)
  public val wave_outro: DrawableResource by 
      lazy { init_wave_outro() }
}
