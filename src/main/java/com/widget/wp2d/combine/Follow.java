/*
 * Drives a falling-item animation on a jbox2d World. Each item is a dynamic box body spawned at a
 * random spot inside a band of the screen, with random size, tilt, spin and starting velocity. The
 * world's gravity doubles as wind through a random horizontal part. The caller calls startFlowing
 * once and then advanceFlowing every frame; each advance steps the physics, removes items that
 * left the screen, spawns new batches on a timer and re-rolls the wind on a second timer. Tuning
 * comes from static Config items read through their value fields. Items are inner FollowItem
 * objects that share the outer Random, World and screen size, and each is stored as its body's
 * user data so recycling can find it.
 */
package com.widget.wp2d.combine;

import java.util.ArrayList;
import java.util.Random;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

/**
 * 生成随机位置生成的控制:
 * 在生成的间隔模拟按控制量为free_fall_animation.generate_peer_counte
 * 来完成生成，在左右边界控制下宽度完成随机，在free_fall_animation.generate_left_percent
 * free_fall_animation.generate_right_percent控制，高度通过
 *  free_fall_animation.generate_top_percent
 *  free_fall_animation.generate_bottom_percent
 * 控制。
 *
 *
 * item大小公式：
 * scaleF*width*0.5 个像素，scaleF 在 [SNOW_SCALE_FACTOR_MIN, SNOW_SCALE_FACTOR_MAX] 中随机。
 *
 */
public class Follow {


    /**
     * Pixels per world unit. Item sizes and the horizontal off-screen margin divide pixel settings
     * by it, so a 50 pixel width becomes 0.5 units.
     */
    public static final float PIXELS_MAP_METER = 100.0f;
    /**
     * Default for the item-definition setting: entries separated by ';', each with four
     * comma-separated fields.
     */
    public static final String _fall_item_define = "followingitem.png, 50, followingitem_spot.png, 1000; followingitem.png, 50, followingitem_spot.png, 2000 ";
    /**
     * enable 支持free fall animation的开关。
     */
    public static Config.BOOLEAN_CONFIG_ITEM FREE_FALL_ANIMATION =
            new Config.BOOLEAN_CONFIG_ITEM(true, "free_fall_animation.enable", "true");

    /**
     * 初始水平和垂直速度使用同一个随机系数
     */
    public static Config.BOOLEAN_CONFIG_ITEM FREE_FALL_ANIMATION_INIT_SPEED_NORMAL =
            new Config.BOOLEAN_CONFIG_ITEM(false, "free_fall_animation.init_speed_normal", "false");

    public static Config.BOOLEAN_CONFIG_ITEM FREE_FALL_ANIMATION_TRANSPORT_WHEN_GENERATED_IN_SCREEN =
            new Config.BOOLEAN_CONFIG_ITEM(false, "free_fall_animation.transport_when_generate_in_screen", "false");

    public static Config.STRING_CONFIG_ITEM FREE_FALL_ANIMATION_ITEM_STRING_DEFINE =
            new Config.STRING_CONFIG_ITEM(_fall_item_define, "free_fall_animation.free_fall_animation_item_string_define", _fall_item_define);

    /**
     * free_fall_animation.item_clickable 下落物体是否可以点击
     */
    public static Config.BOOLEAN_CONFIG_ITEM FREE_FALL_ANIMATION_ITEM_CLICKABLE =
            new Config.BOOLEAN_CONFIG_ITEM(false, "free_fall_animation.item_clickable", "false");

    /**
     * free_fall_animation.item_pos_fixed_after_clicked 是否固定住点击的物体
     */
    public static Config.BOOLEAN_CONFIG_ITEM FREE_FALL_ANIMATION_ITEM_POS_FIXED_AFTER_CLICKED =
            new Config.BOOLEAN_CONFIG_ITEM(false, "free_fall_animation.item_pos_fixed_after_clicked", "false");

    public static Config.INTEGER_CONFIG_ITEM ALPHA_CHANGE_ANI
            = new Config.INTEGER_CONFIG_ITEM(1, "free_fall_animation.alpha_change_ani", "1");
    /**
     * set the item width
     */
    public static Config.INTEGER_CONFIG_ITEM SNOW_WIDTH =
            new Config.INTEGER_CONFIG_ITEM(50, "free_fall_animation.item_width", "50");
    public static Config.INTEGER_CONFIG_ITEM SNOW_HEIGHT =
            new Config.INTEGER_CONFIG_ITEM(50, "free_fall_animation.item_height", "50");

    public static Config.FLOAT_CONFIG_ITEM SNOW_ALPHA_CHANGE_STEP =
            new Config.FLOAT_CONFIG_ITEM(0.1f, "free_fall_animation.item_alpha_change_step", "0.1");


    /**
     * 图片的大小比例范围[SNOW_SCALE_FACTOR_MIN, SNOW_SCALE_FACTOR_MAX]
     */
    public static Config.FLOAT_CONFIG_ITEM SNOW_SCALE_FACTOR_MIN =
            new Config.FLOAT_CONFIG_ITEM(0.5f, "free_fall_animation.item_scale_factor_min", "0.5");
    public static Config.FLOAT_CONFIG_ITEM SNOW_SCALE_FACTOR_MAX =
            new Config.FLOAT_CONFIG_ITEM(1.5f, "free_fall_animation.item_scale_factor_max", "1.5");

    /**
     * 0<　x　<1时　使用
     * free_fall_animation.item_left_wind_acc_max
     * 加速度经验最大值，向左0.9
     */
    public static Config.FLOAT_CONFIG_ITEM LEFT_TOWARD_WIND_ACC_MAX =
            new Config.FLOAT_CONFIG_ITEM(0.9f, "free_fall_animation.item_left_wind_acc_max", "0.9");

    /**
     * 0<　x　<1时　使用
     * free_fall_animation.item_right_wind_acc_max
     * 加速度经验最大值，向右10.9
     */
    public static Config.FLOAT_CONFIG_ITEM RIGHT_TOWARD_WIND_ACC_MAX =
            new Config.FLOAT_CONFIG_ITEM(10.9f, "free_fall_animation.item_right_wind_acc_max", "10.9");

    /**
     * 重力加速度　向下是负
     */
    public static Config.FLOAT_CONFIG_ITEM GRAVITY =
            new Config.FLOAT_CONFIG_ITEM(-5f, "free_fall_animation.grivaty", "-5");

    /**
     * 最大角速度
     */
    public static Config.FLOAT_CONFIG_ITEM SNOW_ANGULAR_VELOCITY_MAX =
            new Config.FLOAT_CONFIG_ITEM(360f, "free_fall_animation.snow_angular_velocity_max", "360");

    /**
     * 水平初始速度最大值
     */
    public static Config.INTEGER_CONFIG_ITEM SNOW_RANDOM_VELOCITY_X_MAX =
            new Config.INTEGER_CONFIG_ITEM(1, "free_fall_animation.init_speed.snow_random_velocity_x_max", "1");

    /**
     * 垂直初始速度最大值
     */
    public static Config.INTEGER_CONFIG_ITEM SNOW_RANDOM_VELOCITY_Y_MAX =
            new Config.INTEGER_CONFIG_ITEM(7, "free_fall_animation.init_speed.snow_random_velocity_y_max", "7");

    /**
     * 生成的间隔 ms
     */
    public static Config.LONG_CONFIG_ITEM GENERATE_INTERVAL =
            new Config.LONG_CONFIG_ITEM(1500l, "free_fall_animation.generate_interval", "1500");

    /**
     * 一次生成的数量
     */
    public static Config.INTEGER_CONFIG_ITEM GENERATE_PEER_COUNTE =
            new Config.INTEGER_CONFIG_ITEM(2, "free_fall_animation.generate_peer_counte", "2");

    /**
     * 世界风向切换的时间间隔。 ms
     */
    public static Config.LONG_CONFIG_ITEM WIND_CHANGE_INTERVAL =
            new Config.LONG_CONFIG_ITEM(9000l, "free_fall_animation.wind_change_interval", "9000");

    /**
     * 世界中物体的总量上限
     */
    public static Config.INTEGER_CONFIG_ITEM TOTAL_MAX =
            new Config.INTEGER_CONFIG_ITEM(15, "free_fall_animation.total_max", "15");

    /**
     * 生成的左右百分比
     */
    public static Config.FLOAT_CONFIG_ITEM GENERATE_LEFT_PERCENT =
            new Config.FLOAT_CONFIG_ITEM(0.2f, "free_fall_animation.generate_left_percent", "0.2");
    public static Config.FLOAT_CONFIG_ITEM GENERATE_RIGHT_PERCENT =
            new Config.FLOAT_CONFIG_ITEM(0.6f, "free_fall_animation.generate_right_percent", "0.6");

    /**
     * 生成的上下百分比
     */
    public static Config.FLOAT_CONFIG_ITEM GENERATE_TOP_PERCENT =
            new Config.FLOAT_CONFIG_ITEM(0.8f, "free_fall_animation.generate_top_percent", "0.8");
    public static Config.FLOAT_CONFIG_ITEM GENERATE_BOTTOM_PERCENT =
            new Config.FLOAT_CONFIG_ITEM(0.5f, "free_fall_animation.generate_bottom_percent", "0.5");


    /**
     * 上次生成的时间
     */
    private long lastGenerateTime;

    /**
     * 上次风向变化的时间
     */
    private long lastWindChangeTime;

    private FollowItemNotify mNotify;

    private final float STEP = 1 / 60f;

    private final int VELOCITYITERATIONS = 6;

    private final int POSITIONITERATIONS = 2;

    private Random mRandom = new Random();

    private World mWorld;

    private float mScreenWidth;
    private float mScreenHeight;

    public Follow(World world, float screen_width, float screen_height) {
        mScreenWidth = screen_width;
        mScreenHeight = screen_height;
        // Initial wind: the horizontal part of gravity is drawn from the configured left/right
        // range, and the vertical part comes from GRAVITY.
        Vec2 gravity = new Vec2(simulateWindAcc(mRandom.nextFloat()), GRAVITY.value);
        // A null world means a fresh World is built; a supplied world keeps its bodies but has its
        // gravity overwritten.
        if (world == null) {
            mWorld = new World(gravity);
        } else {
            mWorld = world;
            mWorld.setGravity(gravity);
        }
    }

    public World getWorld() {
        return mWorld;
    }

    /**
     * Maps percent from [0,1) linearly onto [left max, right max). With defaults 0.9 and 10.9,
     * percent 0.5 gives 10.0*0.5+0.9 = 5.9. Both default ends are positive, so by default the wind
     * never pushes toward -x.
     */
    private float simulateWindAcc(float percent) {
        return ((RIGHT_TOWARD_WIND_ACC_MAX.value - LEFT_TOWARD_WIND_ACC_MAX.value)* percent + LEFT_TOWARD_WIND_ACC_MAX.value);
    }

    public void setFollowItemNotify(FollowItemNotify notify) {
        mNotify = notify;
    }

    /**
     * Called at the end of each FollowItem construction, after its body exists; whatever it
     * returns is kept as that item's user object.
     */
    public interface FollowItemNotify {
        Object onItemCreated(FollowItem item);
    }

    /**
     * 定时回收掉出view的item
     */
    public void recycleBoxs() {
        // Bodies are only collected during the walk and destroyed afterwards, so the world's body
        // list is not changed while getNext is following it. Bodies whose user data is not a
        // FollowItem are never removed here.
        Body b = mWorld.getBodyList();
        ArrayList<Body> recycle_lists = new ArrayList<Body>();
        while (b != null) {
            Vec2 vec = b.getPosition();
            if (b.getUserData() instanceof FollowItem) {
                FollowItem item = (FollowItem) b.getUserData();
                if (item.isOutOfScreen(vec)) {
                    recycle_lists.add(b);
                }
            }
            b = b.getNext();
        }
        for (Body _b : recycle_lists) {
            mWorld.destroyBody(_b);
            // Each removed item is replaced at once while the body count, which covers every body
            // in the world and not only items, stays under TOTAL_MAX.
            if (mWorld.getBodyCount() < TOTAL_MAX.value) {
                generateOneRandomSnow();
            }
        }
    }

    private void randomSnow() {
        // Spawns GENERATE_PEER_COUNTE items without checking TOTAL_MAX itself; advanceFlowing
        // checks the count once before the whole batch.
        for (int i = 0; i < GENERATE_PEER_COUNTE.value; i++) {
            generateOneRandomSnow();
        }
    }
    private  FollowItem generateOneRandomSnow() {
        // Construction alone adds the body to the world and calls the listener.
        FollowItem s = new FollowItem();
        s.start();
        return s;
    }

    public void startFlowing() {
        // Spawns a first batch and stamps the generation clock, so the next batch waits a full
        // GENERATE_INTERVAL.
        randomSnow();
        lastGenerateTime = System.currentTimeMillis();
    }

    public void pauseFlowing() {
    }

    public void advanceFlowing() {
        // One wall-clock reading serves both timers in this call.
        long current = System.currentTimeMillis();
        // Advances the simulation by a fixed 1/60 s with 6 velocity and 2 position iterations,
        // however much real time passed since the previous call.
        mWorld.step(STEP, VELOCITYITERATIONS, POSITIONITERATIONS);

        // Recycling right after the step catches items that the step moved off screen, before the
        // body count is checked for a new batch.
        recycleBoxs();

        //generate
        if (lastGenerateTime == 0) {
            // A zero timestamp means no batch has been stamped yet because startFlowing was not
            // called, so the first advance only starts the clock.
            lastGenerateTime = current;
        } else if (current - lastGenerateTime > GENERATE_INTERVAL.value) {
            // With defaults, a batch of 2 appears once more than 1500 ms have passed and fewer
            // than 15 bodies exist; the clock resets even when the cap skips the batch.
            if (mWorld.getBodyCount() < TOTAL_MAX.value) {
                randomSnow();
            }
            lastGenerateTime = current;
        }

        if (lastWindChangeTime == 0) {
            // The wind clock starts on the first advance, so the first re-roll comes more than
            // WIND_CHANGE_INTERVAL (9000 ms by default) later.
            lastWindChangeTime = current;
        } else if (current - lastWindChangeTime > WIND_CHANGE_INTERVAL.value) {
            // New gravity changes the acceleration of every dynamic body already in the world, not
            // just later items.
            Vec2 gravity = new Vec2(simulateWindAcc(mRandom.nextFloat()), GRAVITY.value);
            mWorld.setGravity(gravity);
            lastWindChangeTime = current;
        }
    }


    /**
     * Wraps one falling body. The constructor does all the work, and the width and height fields
     * hold half-extents in world units, as setAsBox expects.
     */
    public class FollowItem {

        private float mWidth;
        private float mHeight;
        private Body mBody;
        private Object mUserObject;

        public FollowItem() {
            // scaleF is uniform in [min, max). With defaults 0.5 and 1.5 and scaleF 1.0, a 50
            // pixel setting gives 50*1.0*0.5/100 = 0.25 half-width, a box 0.5 units wide.
            float scaleF = mRandom.nextFloat()*(SNOW_SCALE_FACTOR_MAX.value - SNOW_SCALE_FACTOR_MIN.value) + SNOW_SCALE_FACTOR_MIN.value;
            mWidth = (float) (SNOW_WIDTH.value * scaleF * 0.5 / Follow.PIXELS_MAP_METER);
            mHeight = (float) (SNOW_HEIGHT.value * scaleF * 0.5 / PIXELS_MAP_METER);
            PolygonShape polygonShape = new PolygonShape();
            polygonShape.setAsBox(mWidth, mHeight);
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyType.DYNAMIC;
            // The position is drawn within the screen bands by getRandomX and getRandomY before
            // the body is created.
            bodyDef.position.set(getRandomX(), getRandomY());
            // Items get a random starting tilt only when spin is enabled; a zero maximum leaves
            // them level and, with the spin line below, not rotating.
            if (Follow.SNOW_ANGULAR_VELOCITY_MAX.value != 0) {
                bodyDef.angle = mRandom.nextFloat() * 360;
            }
            bodyDef.allowSleep = true;
            if (FREE_FALL_ANIMATION_INIT_SPEED_NORMAL.value) {
                // One shared factor keeps the x:y velocity ratio fixed, 1:-7 with defaults; a
                // factor of exactly 0 is bumped to 0.1 so the item never starts at rest.
                float fac = mRandom.nextFloat();
                if (fac == 0.0f) {
                    fac = 0.1f;
                }
                bodyDef.linearVelocity = new Vec2(
                        SNOW_RANDOM_VELOCITY_X_MAX.value * fac,
                        -SNOW_RANDOM_VELOCITY_Y_MAX.value * fac);
            } else {
                // Otherwise each axis gets its own factor, so direction and speed both vary; y is
                // negated so items start moving the same way as the negative gravity.
                bodyDef.linearVelocity = new Vec2(
                        mRandom.nextFloat() * SNOW_RANDOM_VELOCITY_X_MAX.value,
                        -mRandom.nextFloat() * SNOW_RANDOM_VELOCITY_Y_MAX.value);
            }
            // nextInt(3)-1 yields -1, 0 or 1, so about a third of items start without spin.
            // The setting is in degrees a second; the engine takes radians.
            bodyDef.angularVelocity = (float) Math.toRadians((mRandom.nextInt(3) - 1) * mRandom.nextFloat() * SNOW_ANGULAR_VELOCITY_MAX.value);
            Body body = mWorld.createBody(bodyDef);
            FixtureDef fixtureDef = new FixtureDef();
            // Restitution 1 makes collisions fully bouncy.
            fixtureDef.density = 515f;
            fixtureDef.restitution = 1f;
            fixtureDef.shape = polygonShape;
            // Category 2 with mask 4 means items only meet fixtures in category 4 whose mask
            // includes bit 2; two items never collide, because 4 & 2 is 0.
            fixtureDef.filter.categoryBits = 2;
            fixtureDef.filter.maskBits = 4;
            body.createFixture(fixtureDef);
            // This user data lets recycleBoxs find the item from its body.
            body.setUserData(this);
            mBody = body;
            // The listener, if any, is called last, so it sees a finished item whose position and
            // size can be read.
            if (mNotify != null) {
                mUserObject = mNotify.onItemCreated(this);
            }
    }

        private float getRandomX() {
            // Uniform in [left, right) of the screen width; with a width of 1000 and defaults 0.2
            // and 0.6, x falls in [200, 600).
            float left = mScreenWidth * GENERATE_LEFT_PERCENT.value;
            float right = mScreenWidth * GENERATE_RIGHT_PERCENT.value;
            return mRandom.nextFloat() * (right - left) + left;
        }

        private float getRandomY() {
            // Uniform between the bottom and top fractions; with a height of 1000 and defaults 0.5
            // and 0.8, y falls in [500, 800).
            float top = mScreenHeight * GENERATE_TOP_PERCENT.value;
            float bottom = mScreenHeight * GENERATE_BOTTOM_PERCENT.value;
            return mRandom.nextFloat() * (top - bottom) + bottom;
        }

        public Vec2 getPosVec2() {
            // Returns the body's live position, read on each call rather than cached.
            return mBody.getPosition();
        }

        public float getWidth() {
            // The stored values are half-extents, so doubling gives the full size; the 0.25
            // example above reports 0.5.
            return mWidth * 2;
        }

        public float getHeight() {
            return mHeight * 2;
        }

        public Object getUserObject(){
            return mUserObject;
        }
        /**
         * Y below 0 counts as out, matching negative gravity pulling items toward 0. The
         * horizontal margin is SNOW_WIDTH, in world units.
         */
        public boolean isOutOfScreen(Vec2 vec) {
            // With defaults the horizontal margin is 50/100 = 0.5 on each side; items may rise up
            // to 1.5 times the screen height before counting as gone.
            return (vec.y < 0
                    || vec.y > mScreenHeight * 1.5f
                    || vec.x < -SNOW_WIDTH.value / PIXELS_MAP_METER
                    || vec.x > mScreenWidth + SNOW_WIDTH.value / PIXELS_MAP_METER);
        }

        public void destory() {
        }

        public void start() {
        }

    }

    public void setScreen(float right, float bottom) {
        // New bounds affect only later spawn positions and off-screen checks; existing bodies are
        // not moved.
        mScreenWidth = right;
        mScreenHeight = bottom;
    }

    public static void loadConfig() {


    }
}
