/*
 * Draws face-tracked accessory overlays in a view that always measures itself as 1280×720. Callers
 * push a face rectangle with optional landmarks through setFace, which smooths them into fields.
 * They also push a pose through setFrozenPose and pick a mode string through setAccessory, and
 * each setter invalidates the view so onDraw repaints. onDraw paints nothing unless a face, a mode
 * and a frozen target are all present, and it then dispatches on the mode. Most modes place bitmap
 * crops through drawAsset, which fades them by the target's opacity and rotates them by the
 * smoothed roll. The frozen and rasta modes instead draw inside the coordinate space built from
 * the pose's affine values.
 */
package nl.pelbedor.irl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.view.View
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin

internal class AccessoryLayer(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val frozenHat = AccessoryAssets.get(context, R.drawable.filter_frozen_hat)
    private val frozenBeard = AccessoryAssets.get(context, R.drawable.filter_frozen_beard)
    private val skiMesh = SkiMesh(context)
    private val luxuryGlasses = AccessoryAssets.get(context, R.drawable.filter_luxury_glasses)
    private val rastaHair = AccessoryAssets.get(context, R.drawable.filter_rainbow_rasta)
    private val bananaCrown = AccessoryAssets.get(context, R.drawable.filter_moko_banana_crown)
    private val dogParts = AccessoryAssets.get(context, R.drawable.filter_dog_parts)
    /**
     * The mode string; null means no accessory, and onDraw returns early on it.
     */
    private var key: String? = null
    private var viewer: String? = null
    private var face: RectF? = null
    private var extraFaces: List<RectF> = emptyList()
    private var leftEye: PointF? = null
    private var rightEye: PointF? = null
    private var mouthLeft: PointF? = null
    private var mouthRight: PointF? = null
    private var mouthTop: PointF? = null
    private var mouthBottom: PointF? = null
    private var nosePoint: PointF? = null
    private var foreheadPoint: PointF? = null
    private var chinPoint: PointF? = null
    private var jawA: PointF? = null
    private var jawB: PointF? = null
    private var tongueOpen = 0f
    private var roll = 0f
    private var frozenTarget: FrozenFacePose? = null
    /**
     * The smoothed pose that drawFrozen eases toward frozenTarget on each frame; null restarts
     * easing from the next target.
     */
    private var frozenPose: FrozenFacePose? = null
    /**
     * Uptime of the last setFrozenPose call; drawFrozen stops drawing once this is more than 350
     * ms old.
     */
    private var frozenTrackedAt = 0L
    /**
     * Running smoothed face box, reused across calls; setFace publishes a copy in face so later
     * smoothing does not alter a rectangle already handed out.
     */
    private val smooth = RectF()

    fun hasAccessory() = key != null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores both measure specs, so the layout cannot resize this view.
        setMeasuredDimension(1280, 720)
    }

    fun setFrozenPose(value: FrozenFacePose?) {
        // An existing smoothed pose is kept when a new target arrives, so drawFrozen eases from it
        // instead of jumping; only the first pose after a null is adopted directly.
        frozenTarget = value
        if (value == null) {
            frozenPose = null
        } else if (frozenPose == null) {
            frozenPose = value
        }
        frozenTrackedAt = SystemClock.uptimeMillis()
        invalidate()
    }

    fun setAccessory(value: String?, name: String?) {
        key = value
        viewer = name
        // Clearing the mode also drops the face box, so a later mode shows nothing until setFace
        // supplies a new face.
        if (value == null) {
            face = null
            extraFaces = emptyList()
        }
        invalidate()
    }

    fun setExtraFaces(values: List<RectF>) {
        extraFaces = values
        invalidate()
    }

    fun clearTracking() {
        // Unlike setFace(null), this keeps the landmark points, roll and tongue value; they are
        // smoothed onward from their old values when tracking resumes.
        frozenTarget = null
        frozenPose = null
        face = null
        extraFaces = emptyList()
        invalidate()
    }

    fun setFace(
        value: RectF?,
        angle: Float,
        newLeftEye: PointF? = null,
        newRightEye: PointF? = null,
        newMouthLeft: PointF? = null,
        newMouthRight: PointF? = null,
        newMouthTop: PointF? = null,
        newMouthBottom: PointF? = null,
        newNose: PointF? = null,
        newForehead: PointF? = null,
        newChin: PointF? = null,
        newJawA: PointF? = null,
        newJawB: PointF? = null,
    ) {
        // A null face resets every tracked value, so the next face starts fresh with no smoothing
        // from old landmarks.
        if (value == null) {
            frozenTarget = null
            frozenPose = null
            face = null
            leftEye = null
            rightEye = null
            mouthLeft = null
            mouthRight = null
            mouthTop = null
            mouthBottom = null
            nosePoint = null
            foreheadPoint = null
            chinPoint = null
            jawA = null
            jawB = null
            tongueOpen = 0f
            invalidate()
            return
        }

        // The first face after a reset is copied as is. Later faces are blended toward the new
        // box, faster when the centre moved more than 10% of the current width. Example: width 200
        // and a centre shift of 25 is over 20, so mix 0.78 and a left edge moving from 100 to 110
        // becomes 107.8.
        if (face == null) {
            smooth.set(value)
        } else {
            val movement = hypot(
                value.centerX() - smooth.centerX(),
                value.centerY() - smooth.centerY(),
            )
            val mix = if (movement > smooth.width() * 0.10f) 0.78f else 0.58f
            smooth.left += (value.left - smooth.left) * mix
            smooth.top += (value.top - smooth.top) * mix
            smooth.right += (value.right - smooth.right) * mix
            smooth.bottom += (value.bottom - smooth.bottom) * mix
        }

        // Blends one landmark toward its update with a faster mix past 8% of the already updated
        // box width. A null update keeps the previous point, and a first sighting is copied.
        fun smoothedPoint(current: PointF?, update: PointF?): PointF? {
            if (update == null) return current
            if (current == null) return PointF(update.x, update.y)
            val movement = hypot(update.x - current.x, update.y - current.y)
            val mix = if (movement > smooth.width() * 0.08f) 0.82f else 0.64f
            return PointF(
                current.x + (update.x - current.x) * mix,
                current.y + (update.y - current.y) * mix,
            )
        }

        leftEye = smoothedPoint(leftEye, newLeftEye)
        rightEye = smoothedPoint(rightEye, newRightEye)
        mouthLeft = smoothedPoint(mouthLeft, newMouthLeft)
        mouthRight = smoothedPoint(mouthRight, newMouthRight)
        mouthTop = smoothedPoint(mouthTop, newMouthTop)
        mouthBottom = smoothedPoint(mouthBottom, newMouthBottom)
        nosePoint = smoothedPoint(nosePoint, newNose)
        foreheadPoint = smoothedPoint(foreheadPoint, newForehead)
        chinPoint = smoothedPoint(chinPoint, newChin)
        jawA = smoothedPoint(jawA, newJawA)
        jawB = smoothedPoint(jawB, newJawB)

        // A missing mouth width falls back to 1 and a missing height to 0, so the ratio is 0 and
        // the tongue eases shut rather than dividing by zero.
        val mouthWidth = if (mouthLeft != null && mouthRight != null) {
            hypot(
                mouthRight!!.x - mouthLeft!!.x,
                mouthRight!!.y - mouthLeft!!.y,
            )
        } else {
            1f
        }
        val mouthHeight = if (mouthTop != null && mouthBottom != null) {
            hypot(
                mouthBottom!!.x - mouthTop!!.x,
                mouthBottom!!.y - mouthTop!!.y,
            )
        } else {
            0f
        }
        val openRatio = mouthHeight / mouthWidth
        // Maps the height-to-width ratio onto 0..1, with 0.07 or less closed and 0.23 or more
        // fully open. Example: height 10 and width 50 give 0.2, so the target is about 0.81, and
        // from 0 tongueOpen moves to about 0.39 this call.
        val targetOpen = ((openRatio - 0.07f) / 0.16f).coerceIn(0f, 1f)
        tongueOpen += (targetOpen - tongueOpen) * 0.48f

        face = RectF(smooth)
        // Eases roll 68% of the way toward the new angle; drawAsset rotates bitmaps by this value.
        roll += (angle - roll) * 0.68f
        invalidate()
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        val f = face ?: return
        val mode = key ?: return
        // Without a frozen target no mode draws, including those that do not read the pose.
        if (frozenTarget == null) return
        var cx = f.centerX()
        // Default anchor: the horizontal centre, 40% down the face box, and a width of at least
        // 90.
        var cy = f.top + f.height() * 0.4f
        var w = max(90f, f.width())
        if (mode == "frozen_kerstbaas") {
            drawFrozen(c)
            return
        }
        if (mode == "ski_goggles_3d") {
            frozenTarget?.let {
                skiMesh.draw(c, it, leftEye, rightEye)
            }
            return
        }
        c.save()
        // When both eyes are known, the anchor moves to their midpoint and the width becomes 2.28
        // times the eye distance. Example: eyes 60 apart give a width of 136.8, so glasses come
        // out about 124 wide after the 0.90 and 1.01 factors.
        leftEye?.let { le ->
            rightEye?.let { re ->
                cx = (le.x + re.x) / 2f
                cy = (le.y + re.y) / 2f
                w = hypot(re.x - le.x, re.y - le.y) * 2.28f
            }
        }
        when (mode) {
            "pirate_hat" -> drawBananaCrown(c, f)
            "patron_crown" -> drawBananaCrown(c, f)
            "moko_banana_crown" -> drawBananaCrown(c, f)
            "rainbow_rasta" -> drawRasta(c, f)
            "dog_face" -> drawDog(c, f)
            "luxury_glasses" -> drawRealGlasses(c, nosePoint?.x ?: cx, cy, w * 0.90f)
        }
        c.restore()
    }

    private fun drawFrozen(c: Canvas) {
        val target = frozenTarget ?: return
        // A pose not refreshed within 350 ms is treated as lost. The smoothed pose is dropped so
        // the next target is adopted directly.
        if (SystemClock.uptimeMillis() - frozenTrackedAt > 350L) {
            frozenPose = null
            return
        }
        frozenPose = frozenPose?.smooth(target) ?: target
        val pose = frozenPose ?: return
        val matrix = Matrix()
        // Builds a 3×3 affine matrix from the pose, with a, c, x and b, d, y as its first two
        // rows. Everything drawn before restore is in that local space.
        matrix.setValues(
            floatArrayOf(
                pose.a, pose.c, pose.x,
                pose.b, pose.d, pose.y,
                0f, 0f, 1f,
            ),
        )

        c.save()
        c.concat(matrix)

        val width = pose.width
        val height = pose.height
        val hatWidth = width * 1.60f
        val hatHeight = hatWidth * 0.65f
        val alpha = (255 * pose.opacity).toInt()

        // The hat box sits mostly left of and above the local origin. Example: width 100 gives a
        // 160×104 hat from (-97.6, -67.6) to (62.4, 36.4).
        drawAsset(
            c,
            frozenHat,
            RectF(
                -hatWidth * 0.61f,
                -hatHeight * 0.65f,
                hatWidth * 0.39f,
                hatHeight * 0.35f,
            ),
            alpha = alpha,
            rotate = false,
        )

        // Determinant of the matrix's 2×2 part, used below to apply its inverse.
        val det = pose.a * pose.d - pose.b * pose.c
        // Uses the midpoint of the mouth landmarks in view coordinates. Without them it falls back
        // to a point 64% of the pose height below the pose origin.
        val mouth = if (mouthTop != null && mouthBottom != null) {
            PointF(
                (mouthTop!!.x + mouthBottom!!.x) / 2f,
                (mouthTop!!.y + mouthBottom!!.y) / 2f,
            )
        } else {
            PointF(pose.x, pose.y + height * 0.64f)
        }
        // Map the mouth centre into the pose's local coordinates.
        val dx = mouth.x - pose.x
        val dy = mouth.y - pose.y
        // Multiplies by the inverse of [a c; b d]: (d·dx − c·dy, −b·dx + a·dy) divided by the
        // determinant.
        val mappedX = (pose.d * dx - pose.c * dy) / det
        val mappedY = (-pose.b * dx + pose.a * dy) / det
        val beardWidth = width * 1.08f
        // Keeps the beard bitmap's aspect ratio at 1.08 times the pose width.
        val beardHeight = beardWidth * frozenBeard.height / frozenBeard.width.toFloat()

        drawAsset(
            c,
            frozenBeard,
            RectF(
                mappedX - beardWidth * 0.49f,
                mappedY - beardHeight * 0.49f,
                mappedX + beardWidth * 0.51f,
                mappedY + beardHeight * 0.51f,
            ),
            alpha = (alpha * 0.86f).toInt(),
            rotate = false,
        )

        // Sparkle motion follows uptime, so they move only when something triggers a redraw.
        val time = SystemClock.uptimeMillis() / 1000f
        paint.style = Paint.Style.STROKE
        paint.color = Color.argb((alpha * 0.75f).toInt(), 197, 237, 255)
        paint.strokeWidth = max(1f, width * 0.012f)
        repeat(8) { index ->
            val offset = index.toFloat()
            // Eight crosses spread symmetrically from −0.455 to +0.455 of the width. Each bobs 7%
            // of the height around −12%, with its sine phase offset by its index.
            val sparkleX = (offset - 3.5f) * width * 0.13f
            val sparkleY = -height * 0.12f + sin(time * 0.9f + offset) * height * 0.07f
            val radius = width * 0.012f
            c.drawLine(sparkleX - radius, sparkleY, sparkleX + radius, sparkleY, paint)
            c.drawLine(sparkleX, sparkleY - radius, sparkleX, sparkleY + radius, paint)
        }
        // Restores the fill style because the shared paint outlives this call.
        paint.style = Paint.Style.FILL
        c.restore()
    }

    private fun drawAsset(
        c: Canvas,
        bitmap: Bitmap,
        dest: RectF,
        source: Rect? = null,
        alpha: Int = 255,
        rotate: Boolean = true,
    ) {
        // Only rotated assets are faded by the target's opacity. Example: alpha 255 and opacity
        // 0.5 give 127, while frozen-mode assets use their alpha unchanged.
        val effectiveAlpha = if (rotate) {
            (alpha * (frozenTarget?.opacity ?: 0f)).toInt()
        } else {
            alpha
        }
        bitmapPaint.alpha = effectiveAlpha
        c.save()
        if (rotate) c.rotate(roll, dest.centerX(), dest.centerY())
        c.drawBitmap(bitmap, source, dest, bitmapPaint)
        c.restore()
        // Resets the shared paint so drawRasta, which draws with it directly, gets full opacity.
        bitmapPaint.alpha = 255
    }

    /**
     * Prefers the distance between the two jaw points and falls back to the face box width when
     * either is missing.
     */
    private fun anchorWidth(f: RectF): Float =
        if (jawA != null && jawB != null) hypot(jawB!!.x - jawA!!.x, jawB!!.y - jawA!!.y) else f.width()

    /**
     * Midpoint of the jaw points, or the face box centre when either is missing.
     */
    private fun anchorCenterX(f: RectF): Float =
        if (jawA != null && jawB != null) (jawA!!.x + jawB!!.x) / 2f else f.centerX()

    private fun drawRealGlasses(c: Canvas, x: Float, y: Float, w: Float) {
        val gw = w * 1.01f
        // Height follows the bitmap's aspect ratio, and the box is centred on (x, y).
        val gh = gw * luxuryGlasses.height / luxuryGlasses.width.toFloat()
        drawAsset(c, luxuryGlasses, RectF(x - gw / 2f, y - gh * 0.50f, x + gw / 2f, y + gh * 0.50f))
    }

    private fun drawRasta(c: Canvas, f: RectF) {
        val target = frozenTarget ?: return
        c.save()
        val matrix = Matrix()
        matrix.setValues(
            floatArrayOf(
                target.a, target.c, target.x,
                target.b, target.d, target.y,
                0f, 0f, 1f,
            ),
        )
        c.concat(matrix)

        val width = target.width
        val height = target.height
        val hairWidth = width * 1.86f
        val hairHeight = hairWidth * rastaHair.height / rastaHair.width.toFloat()
        // The clip is a large rectangle around the hair with a face oval cut out, so the hair
        // never covers the face region.
        val clip = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(
                -hairWidth,
                -hairHeight,
                hairWidth,
                hairHeight * 2f,
                Path.Direction.CW,
            )
            // The even-odd fill cuts this face oval out of the hair clip.
            addOval(
                RectF(
                    -width * 0.49f,
                    height * 0.08f,
                    width * 0.49f,
                    height * 1.12f,
                ),
                Path.Direction.CW,
            )
        }

        c.clipPath(clip)
        // Draws through the shared paint without drawAsset, so the hair is neither rotated by roll
        // nor faded by opacity.
        c.drawBitmap(
            rastaHair,
            null,
            RectF(
                -hairWidth / 2f,
                -height * 0.25f,
                hairWidth / 2f,
                -height * 0.25f + hairHeight,
            ),
            bitmapPaint,
        )
        c.restore()
    }

    private fun drawBananaCrown(c: Canvas, f: RectF) {
        val cx = anchorCenterX(f)
        // Crown width is 1.72 times the anchor width, and the height keeps the bitmap's aspect
        // ratio.
        val w = anchorWidth(f) * 1.72f
        val h = w * bananaCrown.height / bananaCrown.width.toFloat()
        val foreheadTop = f.top + f.height() * 0.31f
        val gap = f.height() * 0.025f
        val bottom = foreheadTop - gap
        drawAsset(
            c,
            bananaCrown,
            RectF(cx - w / 2f, bottom - h, cx + w / 2f, bottom),
        )
    }

    private fun drawDog(c: Canvas, f: RectF) {
        val sourceWidth = dogParts.width
        val sourceHeight = dogParts.height
        val cx = anchorCenterX(f)
        val w = anchorWidth(f)
        val baseForeheadY = foreheadPoint?.y ?: f.top
        val earWidth = w * 0.48f
        val earHeight = f.height() * 0.48f
        val target = frozenTarget
        // With a target, the ears attach half the pose width along its first column on either side
        // of its origin: x ∓ a·w/2 and y ∓ b·w/2. The left ear takes the minus y and the right ear
        // the plus y. Without a target they use the jaw-based width at forehead height.
        val leftAttachX = target?.let { it.x - it.a * it.width * 0.50f }
            ?: (cx - w * 0.50f)
        val rightAttachX = target?.let { it.x + it.a * it.width * 0.50f }
            ?: (cx + w * 0.50f)
        val topAttachY = target?.let { it.y - it.b * it.width * 0.50f }
            ?: baseForeheadY
        val bottomAttachY = target?.let { it.y + it.b * it.width * 0.50f }
            ?: baseForeheadY

        // Left ear: the left 38% of the top 48% of the dog sheet, slightly offset toward the face.
        drawAsset(
            c,
            dogParts,
            RectF(
                leftAttachX - earWidth * 0.45f,
                topAttachY - earHeight * 0.48f,
                leftAttachX + earWidth * 0.55f,
                topAttachY + earHeight * 0.52f,
            ),
            Rect(0, 0, (sourceWidth * 0.38f).toInt(), (sourceHeight * 0.48f).toInt()),
        )
        // Right ear: the mirrored crop from the right 38% of the sheet.
        drawAsset(
            c,
            dogParts,
            RectF(
                rightAttachX - earWidth * 0.55f,
                bottomAttachY - earHeight * 0.48f,
                rightAttachX + earWidth * 0.45f,
                bottomAttachY + earHeight * 0.52f,
            ),
            Rect(
                (sourceWidth * 0.62f).toInt(),
                0,
                sourceWidth,
                (sourceHeight * 0.48f).toInt(),
            ),
        )

        // Without a nose landmark the nose goes 55% down the face box. It uses the sheet's central
        // crop, 30–70% wide and 36–66% high.
        val nose = nosePoint ?: PointF(cx, f.top + f.height() * 0.55f)
        val noseWidth = w * 0.34f
        val noseHeight = noseWidth * 0.55f
        drawAsset(
            c,
            dogParts,
            RectF(
                nose.x - noseWidth / 2f,
                nose.y - noseHeight * 0.42f,
                nose.x + noseWidth / 2f,
                nose.y + noseHeight * 0.58f,
            ),
            Rect(
                (sourceWidth * 0.30f).toInt(),
                (sourceHeight * 0.36f).toInt(),
                (sourceWidth * 0.70f).toInt(),
                (sourceHeight * 0.66f).toInt(),
            ),
        )

        // Skips the tongue while the mouth is nearly closed. Otherwise it widens and lengthens
        // with tongueOpen and also fades in, since alpha is 255·tongueOpen before drawAsset
        // applies opacity.
        if (tongueOpen > 0.025f) {
            val tongueCenterX = if (mouthTop != null && mouthBottom != null) {
                (mouthTop!!.x + mouthBottom!!.x) / 2f
            } else {
                cx
            }
            val tongueTop = if (mouthTop != null && mouthBottom != null) {
                (mouthTop!!.y + mouthBottom!!.y) / 2f
            } else {
                f.top + f.height() * 0.68f
            }
            val tongueWidth = w * (0.29f + tongueOpen * 0.10f)
            val tongueHeight = f.height() * 0.36f * tongueOpen
            // The tongue starts 6.5% of the face height above the mouth midpoint, so its top tucks
            // behind the lip line.
            val tongueAnchorY = tongueTop - f.height() * 0.065f
            drawAsset(
                c,
                dogParts,
                RectF(
                    tongueCenterX - tongueWidth / 2f,
                    tongueAnchorY,
                    tongueCenterX + tongueWidth / 2f,
                    tongueAnchorY + tongueHeight,
                ),
                Rect(
                    (sourceWidth * 0.32f).toInt(),
                    (sourceHeight * 0.62f).toInt(),
                    (sourceWidth * 0.68f).toInt(),
                    sourceHeight,
                ),
                alpha = (255 * tongueOpen).toInt(),
            )
        }
    }

}
